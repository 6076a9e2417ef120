// Stand-in for the AppLovin SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails and no interstitial is ever ready.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk");
    }
}
