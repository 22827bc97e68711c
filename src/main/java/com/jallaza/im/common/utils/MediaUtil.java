package com.jallaza.im.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Pair;

/**
 * Queries of the device's media store.
 */
public class MediaUtil {

    /**
     * The newest photo: when it was added (seconds since 1970) and its file path; (0, null) when
     * there is none or the store cannot be read.
     */
    public static Pair<Long, String> getLatestPhoto(Context context) {
        String[] columns = {MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Pair<>(cursor.getLong(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no permission to read the store
        }
        return new Pair<>(0L, null);
    }
}
