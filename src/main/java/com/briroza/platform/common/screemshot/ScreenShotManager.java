/*
 * Singleton that records which page is showing and, from its first startListener call on, observes
 * the media store's images collection. Each change notification queries the changed row's display
 * name on the main thread and logs it with the current page name when the name contains
 * "screenshot". Later startListener calls only update the page name.
 */
package com.briroza.platform.common.screemshot;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

/**
 * Watches the media store for new screenshots and logs them with the label of the tab that was
 * showing (set by each tab through startListener when it becomes visible).
 */
public class ScreenShotManager {
    private static final String TAG = "ScreenShotManager";
    private static final String SCREENSHOT_KEYWORD = "screenshot";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ScreenShotManager sInstance;

    private String mPageName;
    private ContentObserver mObserver;

    public static ScreenShotManager getInstance() {
        if (sInstance == null) {
            synchronized (ScreenShotManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShotManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Remembers the visible page and starts watching, once, for new images.
     */
    public void startListener(String pageName) {
        // Updated on every call, even when the observer already exists, so each log line names the
        // last page that called startListener.
        mPageName = pageName;
        // Registers at most once; when the application is not yet available nothing is created,
        // and a later call tries again because mObserver is still null.
        if (mObserver != null || BaseApplication.getInstance() == null) {
            return;
        }
        // A main-looper handler means onChange, and so onImageAdded with its query, runs on the
        // main thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImageAdded(uri);
            }
        };
        try {
            // With notifyForDescendants set to true, changes to single item URIs under the images
            // collection are reported as well.
            BaseApplication.getInstance().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (SecurityException e) {
            XLog.e(TAG, e);
        }
    }

    public String getPageName() {
        return mPageName;
    }

    private void onImageAdded(Uri uri) {
        // The notification can come without a URI; there is then no row to query.
        if (uri == null) {
            return;
        }
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        // Try-with-resources closes the cursor; query may return null, which the next check
        // handles.
        try (Cursor cursor = BaseApplication.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                // Case-insensitive substring match: "Screenshot_01.png" lowercases to
                // "screenshot_01.png", which contains the keyword, while "IMG_01.jpg" does not.
                if (name != null && name.toLowerCase().contains(SCREENSHOT_KEYWORD)) {
                    XLog.i(TAG, "screenshot " + name + " on page " + mPageName);
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }
}
