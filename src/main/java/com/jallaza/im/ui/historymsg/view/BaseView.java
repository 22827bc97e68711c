package com.jallaza.im.ui.historymsg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallaza.im.ui.historymsg.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the history month grid: fixed-height day cells, the paints its subclasses draw with, and
 * where the last touch was (mX, mY) and whether it stayed a tap (isClick) for onClick.
 */
public abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_HEIGHT_DP = 56;
    private static final int TEXT_SIZE_SP = 16;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected float mX;
    protected float mY;
    protected boolean isClick = true;
    protected int mCurrentItem = -1;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        initTextPaint(mCurMonthTextPaint, 0xFF111111, scaled);
        initTextPaint(mOtherMonthTextPaint, 0xFFE1E1E1, scaled);
        initTextPaint(mCurDayTextPaint, Color.RED, scaled);
        initTextPaint(mSelectTextPaint, Color.WHITE, scaled);
        initTextPaint(mSchemeTextPaint, 0xFF111111, scaled);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);

        mItemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private static void initTextPaint(Paint paint, int color, float scaled) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(TEXT_SIZE_SP * scaled);
    }

    /**
     * Called at the start of each draw, once the cell width is known.
     */
    protected abstract void onPreviewHook();

    /**
     * Called when the view is no longer used.
     */
    protected abstract void onDestroy();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger that moves more than a text height is a scroll, not a tap.
                if (isClick) {
                    isClick = Math.abs(event.getY() - mY) <= mCurMonthTextPaint.getTextSize();
                }
                break;
            case MotionEvent.ACTION_UP:
                mX = event.getX();
                mY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
