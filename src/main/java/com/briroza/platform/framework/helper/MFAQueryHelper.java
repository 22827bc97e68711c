package com.briroza.platform.framework.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a network image into a view, with a placeholder while loading and on failure.
 */
public class MFAQueryHelper {

    private MFAQueryHelper() {
    }

    public static void setImageView(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
