// Stand-in for the AppLovin SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails and no interstitial is ever ready.
package com.applovin.sdk;

public interface AppLovinAd {
}
