package com.briroza.platform.common.picker.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The extras the picker puts into its result intent, and how a caller reads them back.
 */
public class PickerContract {
    public static final String EXTRA_PHOTO_LISTS = "photo_list";
    public static final String EXTRA_FROM_LOCAL = "from_local";
    public static final String EXTRA_IS_ORIGINAL = "is_original";

    /** The result of a pick from the device's albums. */
    public static Intent makeDataIntent(List<MediaInfo> photos, boolean isOriginal) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHOTO_LISTS, new ArrayList<>(photos));
        intent.putExtra(EXTRA_FROM_LOCAL, true);
        intent.putExtra(EXTRA_IS_ORIGINAL, isOriginal);
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static List<MediaInfo> getPhotos(Intent intent) {
        return (List<MediaInfo>) intent.getSerializableExtra(EXTRA_PHOTO_LISTS);
    }
}
