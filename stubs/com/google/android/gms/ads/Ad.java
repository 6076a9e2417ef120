// Stand-in for the AdMob SDK, which is not rebuilt here: only the members that the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * What every AdMob ad shares: a load fills exactly when a unit id is set and not empty, and is
 * reported later on the main looper.
 */
class Ad {
    private final String kind;
    String adUnitId;
    AdListener adListener;
    boolean loaded;

    Ad(String kind) {
        this.kind = kind;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        log("loadAd");
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (adListener == null)
                    return;
                if (loaded)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    void log(String call) {
        Log.i("AdMob", kind + " " + call + " " + adUnitId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
