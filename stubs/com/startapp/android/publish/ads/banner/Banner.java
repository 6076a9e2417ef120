// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
// There is no ad network here: every load fails.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
        Log.i("StartApp", "banner load");
    }
}
