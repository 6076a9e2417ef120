// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** Reports the failure later on the main looper. */
    public void loadSplash(AdPreferences preferences, final AdEventListener listener) {
        Log.i("StartApp", "loadSplash");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public void showAd() {
        Log.i("StartApp", "splash showAd");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "interstitial showAd");
    }
}
