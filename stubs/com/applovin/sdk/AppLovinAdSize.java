// Stand-in for the AppLovin SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails and no interstitial is ever ready.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER");
    public static final AppLovinAdSize MREC = new AppLovinAdSize("MREC");

    private final String label;

    private AppLovinAdSize(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
