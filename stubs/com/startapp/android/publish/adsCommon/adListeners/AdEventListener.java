// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
