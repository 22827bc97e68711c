/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), served by no registry this build reaches.
 * Only what the app uses: an ImageView placed from a layout that an image is loaded into.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
