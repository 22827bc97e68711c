package com.jallaza.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.briroza.platform.common.R;
import com.jallaza.base.widget.actionsheet.TopBarViewHolder;

/**
 * Title bar of a screen, laid out by layout/top_bar (include it in the screen's layout). Each call
 * shows the part it sets; hide/show/enable/textColor take an index into {@link #ids}.
 */
public interface TopBar {

    /**
     * Index order: 0 left image, 1 left second image, 2 left text, 3 left second text, 4 title,
     * 5 image right of the title, 6 right image, 7 right second image, 8 right text, 9 right
     * second text, 10 bottom divider, 11 the whole bar.
     */
    int[] ids = new int[]{R.id.left_img, R.id.left_sub_img, R.id.left_text, R.id.left_sub_text,
            R.id.top_bar_title, R.id.top_bar_title_right_img, R.id.right_img, R.id.right_sub_img,
            R.id.right_text, R.id.right_sub_text, R.id.top_bar_line, R.id.top_bar};

    /**
     * Top bar found in the activity's content; setContentView must have run.
     */
    static TopBar inflate(Activity activity) {
        return new TopBarViewHolder(activity);
    }

    /**
     * Top bar found inside the given view, for fragments and other inflated views.
     */
    static TopBar inflate(View view) {
        return new TopBarViewHolder(view);
    }

    TopBar leftImg(int resId, OnClickListener listener);

    TopBar leftSubImg(int resId, OnClickListener listener);

    TopBar leftText(int resId, OnClickListener listener);

    TopBar leftTextDrawable(int resId);

    TopBar leftText(String text, OnClickListener listener);

    TopBar leftSubText(int resId, OnClickListener listener);

    TopBar leftSubText(String text, OnClickListener listener);

    TopBar title(int resId, OnClickListener listener);

    TopBar title(int resId);

    TopBar title(String text, OnClickListener listener);

    TopBar title(String title);

    TopBar titleLongClick(int resId, OnLongClickListener listener);

    TopBar titleLongClick(String title, OnLongClickListener listener);

    TopBar titleLongClick(OnLongClickListener listener);

    TopBar titleWithRightImg(int textResId, int imgResId, OnClickListener listener);

    TopBar titleWithRightImg(String title, int imgResId, OnClickListener listener);

    TopBar titleRightImg(int resId);

    TopBar rightImg(int resId, OnClickListener listener);

    TopBar rightSubImg(int resId, OnClickListener listener);

    TopBar rightImg(String url, int resId, OnClickListener listener);

    TopBar rightSubImg(String url, int resId, OnClickListener listener);

    TopBar rightText(int resId, OnClickListener listener);

    TopBar rightText(String text, OnClickListener listener);

    TopBar rightSubText(int resId, OnClickListener listener);

    TopBar rightSubText(String text, OnClickListener listener);

    TopBar hide(int index);

    TopBar show(int index);

    TopBar enable(int index, boolean value);

    TopBar backgroundColor(int color);

    TopBar textColor(int index, int color);

    TopBar textTypeface(int index, Typeface typeface);

    TopBar setOnClickListener(int index, OnClickListener listener);

    TopBar hideTopBar();

    TopBar showTopBar();
}
