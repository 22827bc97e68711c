package com.briroza.platform.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;

/**
 * Looks up pictures Glide has already downloaded.
 */
public class GlideHelper {
    private static final String TAG = "GlideHelper";
    private static volatile GlideHelper sInstance;
    private final Context mContext;

    private GlideHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GlideHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlideHelper.class) {
                if (sInstance == null) {
                    sInstance = new GlideHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The disk cache file of the url, or null when it isn't cached. Glide only answers this off the
     * main thread; on the main thread the answer is null too.
     */
    public File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(mContext).downloadOnly().load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .submit().get();
        } catch (Exception e) {
            XLog.d(TAG, "not cached: " + url);
            return null;
        }
    }
}
