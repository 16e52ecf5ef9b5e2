// Stand-in for the Google Mobile Ads SDK: the view of a native ad's main media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain container; the media a NativeAdView places in it are its children.
 */
public final class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
