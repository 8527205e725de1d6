/*
 * Contract that k_2 partly implements. Methods a and b report through a SignalsListener, c shows
 * an ad by placement id, and d, e and f take AdMetadata with an h_2, g_2 or i_2 listener.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import ads.AdFormat;
import ads.AdMetadata;
import signals.SignalsListener;

public interface f_2 {
    void a(Context context, boolean consentContext, SignalsListener initializationListener);
    void b(Context context, String gameId, AdFormat adSize, SignalsListener initializationListener);
    void c(Activity activity, String gameId, String placementId);

    void d(Context context, AdMetadata gmaAdRequest, h_2 listener);
    void e(Context context, RelativeLayout placement, AdMetadata gmaAdRequest, int size, int padding, g_2 listener);
    void f(Context context, AdMetadata gmaAdRequest, i_2 listener);
}
