// Stand-in for the AdMob SDK, which is not rebuilt here: only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** Shown, it reports the ad closed later on the main looper, as if the user closed it. */
public class InterstitialAd extends Ad {

    public InterstitialAd(Context context) {
        super("interstitial");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        log("show");
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });
    }
}
