/*
 * Works only from the data list. An adapter position minus the header count gives a data index,
 * and an item starts a section when its tag differs from the previous item's tag. getItemOffsets
 * reserves a gap one title high above each such item, and onDraw paints the title into that gap.
 * onDrawOver paints the first visible item's title at the top, over the rows, and slides it up as
 * the next section arrives. The list must stay in step with the adapter's data, so replace it
 * through setmDatas whenever the adapter's data is replaced, and keep the header count in step the
 * same way.
 */
package com.jallaza.base.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a section title above the first item of each section of a RecyclerView list and keeps the
 * current section's title pinned at the top; rows before mHeaderViewCount are headers with no
 * section. The listener hears the pinned section's tag whenever the list scrolls.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Told the tag of the section pinned at the top.
     */
    public interface OnTagChangeListener {
        void onTagChange(String tag);
    }

    private List<? extends ISuspensionInterface> mDatas;
    private final OnTagChangeListener mListener;
    private final Paint mPaint;
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    /**
     * Both colours are opaque ARGB values, so the pinned title fully covers the rows that scroll
     * beneath it.
     */
    private int mColorTitleBg = 0xFFF2F2F2;
    private int mColorTitleFont = 0xFF999999;
    private int mTitleFontSize;
    private int mPaddingLeft;
    private int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas, OnTagChangeListener listener) {
        mDatas = datas;
        mListener = listener;
        // The defaults are given in dp and sp and converted to pixels for this screen; for
        // example, at a density of 3, 30dp gives 90 px.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTitleFontSize);
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * The height is in pixels, not dp. It is read on every layout and draw pass, so set it before
     * the list is laid out.
     */
    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * The size is in pixels and is applied to the shared paint straight away.
     */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mTitleFontSize = titleFontSize;
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * The data index of an adapter position, or -1 for header rows and rows past the data.
     */
    private int dataIndex(int position) {
        // Example: with 2 headers, position 2 maps to index 0, and positions 0 and 1 give -1. A
        // position of -1 from a view with no adapter position also gives -1.
        int index = position - mHeaderViewCount;
        if (mDatas == null || index < 0 || index >= mDatas.size()) {
            return -1;
        }
        return index;
    }

    /**
     * True where a section starts: the first item, or an item whose tag differs from the one before.
     */
    private boolean startsSection(int index) {
        ISuspensionInterface item = mDatas.get(index);
        // An item that hides its title, or has an empty tag, never starts a section, even at index
        // 0.
        if (!item.isShowSuspension() || TextUtils.isEmpty(item.getSuspensionTag())) {
            return false;
        }
        return index == 0 || !TextUtils.equals(item.getSuspensionTag(), mDatas.get(index - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = dataIndex(parent.getChildAdapterPosition(view));
        if (index != -1 && startsSection(index)) {
            // Only the top offset is set. onDraw assumes this gap is exactly mTitleHeight tall.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = dataIndex(parent.getChildAdapterPosition(child));
            if (index != -1 && startsSection(index)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title's bottom edge sits just above the child's top margin, which places the
                // title inside the gap reserved by getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(index).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // findFirstVisibleItemPosition exists only on LinearLayoutManager and its subclasses, so
        // other layout managers get no pinned title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int index = dataIndex(position);
        if (index == -1 || !mDatas.get(index).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(index).getSuspensionTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        boolean pushed = false;
        // The title is pushed only on the last row of a section. The holder can be null when the
        // first visible position has no laid-out view.
        if (holder != null && index + 1 < mDatas.size()
                && !TextUtils.equals(tag, mDatas.get(index + 1).getSuspensionTag())) {
            // the next section's title pushes the pinned one up
            View child = holder.itemView;
            // Example with no top padding: title 90, first row 120 tall, top -50. 120 - 50 = 70 is
            // less than 90, so the canvas moves up by 20 and the pinned title's bottom meets the
            // top of the next section's title at 70.
            if (child.getHeight() + child.getTop() < mTitleHeight) {
                // save and restore keep the translation to this one title.
                c.save();
                pushed = true;
                c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop(), parent.getPaddingTop() + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
        if (mListener != null) {
            // This runs on every overlay pass, so the same tag arrives again for each frame drawn
            // while its section stays pinned.
            mListener.onTagChange(tag);
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is placed so the measured text height is centred. Example: bottom 90, title
        // height 90 and text bounds 30 tall give 90 - (90 - 30) / 2 = 60.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
