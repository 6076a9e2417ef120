// Stand-in for the AppLovin SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails and no interstitial is ever ready.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener listener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    /** Reports no fill (204) later on the main looper. */
    public void loadNextAd() {
        Log.i("AppLovin", "loadNextAd " + size);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.failedToReceiveAd(204);
            }
        });
    }
}
