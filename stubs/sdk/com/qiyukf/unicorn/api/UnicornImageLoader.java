// Stand-in for the QiYu (Unicorn) customer-service SDK's image loader hook: the app supplies one so
// the SDK's pictures load through the app's own image library. Only the members the app implements.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** A picture loaded now, or null when it must be loaded asynchronously. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
