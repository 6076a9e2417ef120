// Stand-in for the AdMob SDK, which is not rebuilt here: only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context, "banner");
    }

    public void pause() {
        ad.log("pause");
    }

    public void resume() {
        ad.log("resume");
    }

    public void destroy() {
        ad.log("destroy");
    }
}
