/*
 * Stand-in for CombineBitmap's (com.othershe:combinebitmap, not served by Maven Central) progress
 * callback: onStart before the images load, onComplete with the combined bitmap on the main thread.
 */
package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
