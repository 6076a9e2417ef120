// Stand-in for the AdMob SDK, which is not rebuilt here: only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that loads as Ad does. */
public abstract class BaseAdView extends View {
    final Ad ad;

    BaseAdView(Context context, String kind) {
        super(context);
        ad = new Ad(kind);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }
}
