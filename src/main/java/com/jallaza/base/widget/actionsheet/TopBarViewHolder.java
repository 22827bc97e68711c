/*
 * Drives a top bar layout whose slots are looked up by fixed ids, either under a given root view
 * or in an activity. The slots are left and right images and texts, their sub variants, and a
 * title with a right-hand image. Each fluent setter fills one slot through a shared dealText or
 * dealImg helper, which sets content and listener, makes the slot visible and returns this for
 * chaining. Index-based calls such as hide, show and enable map an integer to an id through the
 * ids table. Both constructors also attach a layout listener that narrows the title so it stays
 * clear of the visible side buttons.
 */
package com.jallaza.base.widget.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;

/**
 * Top bar view holder
 */
public class TopBarViewHolder implements TopBar {

    private static final String TAG = "TopBarViewHolder";
    /**
     * Each constructor sets exactly one of these two roots; findViewById searches vParent when it
     * is present and otherwise the activity.
     */
    private View vParent;
    private Activity mActivity;
    /**
     * In dp; leftTextDrawable converts it to pixels.
     */
    private static final int LEFT_TEXT_WITH_DRAWABLE_PADDING = 10;

    public TopBarViewHolder(View view) {
        this.vParent = view;
        // adjust() looks up left_img at once, so the bar's views must already exist under this
        // view when the holder is built.
        adjust();
    }

    public TopBarViewHolder(Activity activity) {
        this.mActivity = activity;
        // For the same reason, the activity's content view must already be set before this
        // constructor runs.
        adjust();
    }

    @Override
    public TopBar leftImg(int resId, OnClickListener listener) {
        XLog.i(TAG, "leftImg");
        dealImg(R.id.left_img, resId, listener);
        return this;
    }

    @Override
    public TopBar leftSubImg(int resId, OnClickListener listener) {
        XLog.i(TAG, "leftSubImg");
        dealImg(R.id.left_sub_img, resId, listener);
        return this;
    }

    @Override
    public TopBar leftText(int resId, OnClickListener listener) {
        XLog.i(TAG, "leftText");
        dealText(R.id.left_text, resId, listener);
        return this;
    }

    @Override
    public TopBar leftTextDrawable(int resId) {
        // Only the drawable and padding change here; the text, listener and visibility of the left
        // text stay as they are.
        final TextView leftTextView = findViewById(R.id.left_text);
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Top and bottom padding become zero and the right padding is kept, so the icon gets a
        // fixed left inset.
        leftTextView.setPadding(ScreenUtils.dp2px(leftTextView.getContext(),
                LEFT_TEXT_WITH_DRAWABLE_PADDING), 0, leftTextView.getPaddingRight(), 0);
        return this;
    }

    @Override
    public TopBar leftText(String text, OnClickListener listener) {
        XLog.i(TAG, "leftText");
        dealText(R.id.left_text, text, listener);
        return this;
    }

    @Override
    public TopBar leftSubText(int resId, OnClickListener listener) {
        XLog.i(TAG, "leftSubText");
        dealText(R.id.left_sub_text, resId, listener);
        return this;
    }

    @Override
    public TopBar leftSubText(String text, OnClickListener listener) {
        XLog.i(TAG, "leftSubText");
        dealText(R.id.left_sub_text, text, listener);
        return this;
    }

    @Override
    public TopBar title(int resId, OnClickListener listener) {
        XLog.i(TAG, "title");
        dealText(R.id.top_bar_title, resId, listener);
        return this;
    }

    @Override
    public TopBar title(int resId) {
        XLog.i(TAG, "title");
        dealText(R.id.top_bar_title, resId, null);
        return this;
    }

    @Override
    public TopBar title(String text, OnClickListener listener) {
        XLog.i(TAG, "title");
        dealText(R.id.top_bar_title, text, listener);
        return this;
    }

    @Override
    public TopBar title(String title) {
        XLog.i(TAG, "title");
        dealText(R.id.top_bar_title, title, null);
        return this;
    }

    @Override
    public TopBar titleLongClick(int resId, OnLongClickListener listener) {
        // The text is replaced and a long-click listener added; any click listener set earlier
        // stays on the title.
        dealTextLongClick(R.id.top_bar_title, resId, listener);
        return this;
    }

    @Override
    public TopBar titleLongClick(String title, OnLongClickListener listener) {
        XLog.i(TAG, "title");
        dealTextLongClick(R.id.top_bar_title, title, listener);
        return this;
    }

    @Override
    public TopBar titleLongClick(OnLongClickListener listener) {
        // Keeps the current title text and only adds the listener, though it still forces the
        // title visible.
        dealTextLongClick(R.id.top_bar_title, listener);
        return this;
    }

    @Override
    public TopBar titleWithRightImg(int textResId, int imgResId, OnClickListener listener) {
        XLog.i(TAG, "titleWithRightImg");
        // The same listener goes on the title text and on its right image, so tapping either one
        // triggers it.
        dealText(R.id.top_bar_title, textResId, listener);
        dealImg(R.id.top_bar_title_right_img, imgResId, listener);
        return this;
    }

    @Override
    public TopBar titleWithRightImg(String title, int imgResId, OnClickListener listener) {
        XLog.i(TAG, "titleWithRightImg");
        dealText(R.id.top_bar_title, title, listener);
        dealImg(R.id.top_bar_title_right_img, imgResId, listener);
        return this;
    }

    @Override
    public TopBar titleRightImg(int resId) {
        XLog.i(TAG, "titleRightImg");
        // Passing null removes any click listener set earlier on the title's right image.
        dealImg(R.id.top_bar_title_right_img, resId, null);
        return this;
    }

    @Override
    public TopBar rightImg(int resId, OnClickListener listener) {
        XLog.i(TAG, "rightImg");
        dealImg(R.id.right_img, resId, listener);
        return this;
    }

    @Override
    public TopBar rightSubImg(int resId, OnClickListener listener) {
        XLog.i(TAG, "rightSubImg");
        dealImg(R.id.right_sub_img, resId, listener);
        return this;
    }

    @Override
    public TopBar rightImg(String url, int resId, OnClickListener listener) {
        // The image content comes from the image helper, which receives both the url and the
        // resource id; visibility is set right after that call returns.
        dealImg(R.id.right_img, resId, url, listener);
        return this;
    }

    @Override
    public TopBar rightSubImg(String url, int resId, OnClickListener listener) {
        dealImg(R.id.right_sub_img, resId, url, listener);
        return this;
    }

    @Override
    public TopBar rightText(int resId, OnClickListener listener) {
        XLog.i(TAG, "rightText");
        dealText(R.id.right_text, resId, listener);
        return this;
    }

    @Override
    public TopBar rightText(String text, OnClickListener listener) {
        XLog.i(TAG, "rightText");
        dealText(R.id.right_text, text, listener);
        return this;
    }

    @Override
    public TopBar rightSubText(int resId, OnClickListener listener) {
        XLog.i(TAG, "rightSubText");
        dealText(R.id.right_sub_text, resId, listener);
        return this;
    }

    @Override
    public TopBar rightSubText(String text, OnClickListener listener) {
        XLog.i(TAG, "rightSubText");
        dealText(R.id.right_sub_text, text, listener);
        return this;
    }

    @Override
    public TopBar hide(int getIndex) {
        XLog.i(TAG, getIndex + "hide");
        // getIndex selects an entry of ids, and a value outside that array throws
        // ArrayIndexOutOfBoundsException. A GONE slot no longer counts as visible in the
        // title-width check in adjust().
        findViewById(ids[getIndex]).setVisibility(View.GONE);
        return this;
    }

    @Override
    public TopBar show(int getIndex) {
        XLog.i(TAG, getIndex + "show");
        findViewById(ids[getIndex]).setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public TopBar enable(int getIndex, boolean value) {
        XLog.i(TAG, "enable");
        findViewById(ids[getIndex]).setEnabled(value);
        return this;
    }

    @Override
    public TopBar backgroundColor(int color) {
        // Always uses slot 11 of ids rather than an index from the caller.
        findViewById(ids[11]).setBackgroundColor(color);
        return this;
    }

    @Override
    public TopBar textColor(int index, int color) {
        View view = findViewById(ids[index]);
        // Image slots fail this check, so colouring them is silently skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    @Override
    public TopBar textTypeface(int index, Typeface typeface) {
        View view = findViewById(ids[index]);
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        return this;
    }

    @Override
    public TopBar setOnClickListener(int index, OnClickListener listener) {
        // Only the listener changes; the slot's content and visibility stay as they are.
        findViewById(ids[index]).setOnClickListener(listener);
        return this;
    }

    @Override
    public TopBar hideTopBar() {
        // Hides the whole bar by its container id. Slot visibilities are not touched, so
        // showTopBar brings the slots back as they were.
        findViewById(R.id.top_bar).setVisibility(View.GONE);
        return this;
    }

    @Override
    public TopBar showTopBar() {
        findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shared by every text setter: a null listener removes an earlier one, and the slot is always
     * made visible, even when the text is empty.
     */
    private void dealText(int id, int resId, OnClickListener listener) {
        TextView textView = findViewById(id);
        textView.setText(resId);
        textView.setOnClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    private void dealText(int id, String text, OnClickListener listener) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setOnClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * This overload is public, unlike the other helpers, so outside code can also set text and a
     * long-click listener on any id.
     */
    public void dealTextLongClick(int id, int resId, OnLongClickListener listener) {
        TextView textView = findViewById(id);
        textView.setText(resId);
        textView.setOnLongClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    private void dealTextLongClick(int id, String text, OnLongClickListener listener) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setOnLongClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    private void dealTextLongClick(int id, OnLongClickListener listener) {
        TextView textView = findViewById(id);
        textView.setOnLongClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Image counterpart of dealText, with the same rules for listeners and visibility.
     */
    private void dealImg(int id, int resId, OnClickListener listener) {
        ImageView imageView = findViewById(id);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
        imageView.setVisibility(View.VISIBLE);
    }

    private void dealImg(int id, int resId, String url, OnClickListener listener) {
        ImageView imageView = findViewById(id);
        MFImageHelper.setImageView(url, imageView, resId);
        imageView.setOnClickListener(listener);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Slots scanned by adjust(): the left list gives the title's left limit and the right list its
     * right limit.
     */
    int[] leftButtons =
            new int[]{R.id.left_img, R.id.left_sub_img, R.id.left_text, R.id.left_sub_text};
    int[] rightButtons =
            new int[]{R.id.right_img, R.id.right_sub_img, R.id.right_text, R.id.right_sub_text};

    /**
     * Runs on every layout of the buttons' parent, so the limit is computed again whenever slots
     * are shown, hidden or resized.
     */
    private void adjust() {
        ViewGroup parent = (ViewGroup) findViewById(R.id.left_img).getParent();
        parent.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            View centerView = findViewById(R.id.top_bar_title);
            ViewGroup.LayoutParams params = centerView.getLayoutParams();
            if (centerView.getVisibility() == View.VISIBLE) {
                final int leftBtnNextStart = findLeft();
                final int rightBtnNextAnd = findRight(parent.getContext());
                int center = ScreenUtils.getScreenWidth(parent.getContext()) / 2;
                // Twice the smaller gap to the screen centre gives the width. On a screen 1080 px
                // wide the centre is 540; with left buttons ending at 400 and right ones starting
                // at 980, the gaps are 140 and 440, so maxWidth is 280.
                final int left2Center = Math.abs(center - leftBtnNextStart);
                final int right2Center = Math.abs(rightBtnNextAnd - center);
                int maxWidth = left2Center > right2Center
                        ? right2Center * 2 : left2Center * 2;

                //标题最大宽度不能超过中心对称
                if (maxWidth < center) {
                    center = maxWidth;
                }
                // Only a title wider than the limit is changed, and nothing in this listener
                // widens it again later.
                if (centerView.getWidth() > center) {
                    params.width = center;
                    centerView.setLayoutParams(params);
                    centerView.requestLayout();
                }
            }
        });
    }

    /**
     * Largest right edge among the visible left slots, or 0 when none of them is visible.
     */
    private int findLeft() {
        int result = 0;
        for (int buttonId : leftButtons) {
            if (getRight(buttonId) > result) {
                result = getRight(buttonId);
            }
        }
        return result;
    }

    private int getRight(int findViewId) {
        final View view = findViewById(findViewId);
        // Hidden slots count as 0, so they never push the left limit inward.
        return view.getVisibility() == View.VISIBLE ? view.getRight() : 0;
    }

    /**
     * Smallest left edge among the visible right slots. It starts at the screen width, so with no
     * visible right slot the limit is the right screen edge.
     */
    private int findRight(Context context) {
        int result = ScreenUtils.getScreenWidth(context);
        for (int buttonId : rightButtons) {
            if (getLeft(buttonId) < result) {
                result = getLeft(buttonId);
            }
        }
        return result;
    }

    private int getLeft(int findViewId) {
        final View view = findViewById(findViewId);
        return view.getVisibility() == View.VISIBLE ?
                view.getLeft() : ScreenUtils.getScreenWidth(view.getContext());
    }

    /**
     * Generic so callers get a TextView or ImageView without a cast; an id whose view has another
     * type fails with a ClassCastException at the call site.
     */
    private <T extends View> T findViewById(int id) {
        return vParent != null ? vParent.findViewById(id) : mActivity.findViewById(id);
    }

}
