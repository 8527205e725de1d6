// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * This only removes child views, and the view can still be used afterwards, while the SDK's
     * AdView must not be used after destroy.
     */
    public void destroy() {
        removeAllViews();
    }
}
