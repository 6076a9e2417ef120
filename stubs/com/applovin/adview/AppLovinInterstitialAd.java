// Stand-in for the AppLovin SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails and no interstitial is ever ready.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static void show(Context context) {
        Log.i("AppLovin", "interstitial show");
    }
}
