// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, SDKAdPreferences preferences, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}
