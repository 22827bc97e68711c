/*
 * Draws a week-wide strip of timed events laid out in seven day columns, where an event's
 * horizontal position and width come from its start day, start time and duration. setEvents sorts
 * the events by start time and packs them into rows (OutEvent), placing each event in the first
 * row where hasInterSection reports no clash. expand and shrink choose whether every row or only
 * the first is measured and drawn, and each call ends in requestLayout. On each frame, onDraw
 * applies and clamps the pending vertical scroll, preHook recomputes the column geometry, and then
 * the separator lines and events are drawn. drawEvents stores each drawn rectangle on its Event,
 * and the tap handler hit-tests those rectangles to notify the click listener.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.Test.R;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.Event;
import com.ixvenor.eop.module.schedule.model.OutEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于显示多天的视图
 */

public class ScheduleWeekMoreDayView extends View {

    private static final String TAG = ScheduleWeekMoreDayView.class.getSimpleName();

    //小时的象素 60px
    private int mHourHeight = 60;

    //左边间距 10px
    private float mLeftPadding = 10;

    //每条事件的总数
    private int mLineCount;

    //当前的偏移量
    private PointF mCurrentOrigin = new PointF(0, 0);

    //事件集合
    private List<Event> mRectEvents;

    //输出的事件集合
    private List<OutEvent> outEvents;

    /**
     * Receives every touch from onTouchEvent and turns vertical drags into mDistanceY and taps
     * into event clicks.
     */
    private GestureDetectorCompat mGestureDetector;

    private Paint mRectPaint;

    //事件矩形高度
    private int mRectHeight;

    /**
     * Vertical gap above each row and below the last row, in pixels.
     */
    private float mLineMargin;

    /**
     * These values are recomputed by preHook on every draw, so a layout change takes effect on the
     * next frame.
     */
    private float drawStarY;
    private float drawStartX;
    private float drawEndY;
    private float itemWidth;
    /**
     * Pixels per minute inside one day column, so a full day of 1440 minutes spans exactly
     * itemWidth.
     */
    private float mMinuteWidth;

    //滚动速度
    private float mSpeed = 2.2f;

    //时间文本大小
    private int mTimeTextSize = 12;
    //标题文本的大小
    private int mTitleTextSize = 12;
    //内容文本的大小
    private int mContentTextSize = 12;

    private Paint mLinePaint;
    //时间文本画笔
    private Paint mTimePaint;
    //标题文本画笔
    private TextPaint mTitlePaint;
    //内容文本画笔
    private TextPaint mContentPaint;

    private int mTimeTextColor = Color.GRAY;
    private int mTitleTextColor = Color.BLACK;
    private int mContentTextColor = Color.GRAY;

    private int mLineColor = Color.GRAY;

    private int mCurTimeLineColor = Color.parseColor("#EF4F4F");

    /**
     * Pending scroll delta written by onScroll; the next onDraw subtracts it from the origin and
     * zeroes it.
     */
    private float mDistanceY;

    //时间文本线的间距
    private int mMarginBetweenTextAndLine = 10;
    /**
     * Width of "00" in the time paint, reserved on the left (and mirrored on the right) before the
     * day columns start.
     */
    private float mTimeTextWidth;

    private float mRectTopPadding;
    private float mRectLeftPadding;

    /**
     * When false, only the first packed row is counted and drawn, and scrolling is disabled.
     */
    private boolean isExpand = false;

    /**
     * Lower bound for the measured height, so an empty or single-row strip still keeps 62dp.
     */
    private int mMinHeight;

    private ScheduleDayContentView.OnEventClickListener mEventClickListener;

    /**
     * Coordinates for six lines, four floats each (x0, y0, x1, y1), reused across frames by
     * drawVerticalTimeLines.
     */
    private float[] verticalLines = new float[4 * 6];

    public ScheduleWeekMoreDayView(Context context) {
        this(context, null);
    }

    public ScheduleWeekMoreDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray indices are positions within the ScheduleDayContentView styleable array,
        // so they must follow that array's attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScheduleDayContentView, 0, 0);
        try {

            mHourHeight = a.getDimensionPixelSize(0, mHourHeight);
            mTimeTextSize = a.getDimensionPixelSize(1, mTimeTextSize);
            mTitleTextSize = a.getDimensionPixelSize(2, mTitleTextSize);
            mContentTextSize = a.getDimensionPixelSize(3, mContentTextSize);
            mTimeTextColor = a.getColor(4, mTimeTextColor);
            mTitleTextColor = a.getColor(5, mTitleTextColor);
            mContentTextColor = a.getColor(6, mContentTextColor);
            mLineColor = a.getColor(7, mLineColor);
            mMarginBetweenTextAndLine = a.getDimensionPixelSize(9, mMarginBetweenTextAndLine);
            mCurTimeLineColor = a.getColor(8, mCurTimeLineColor);
        } finally {
            // The TypedArray must be returned to the pool even if reading an attribute throws.
            a.recycle();
        }

        init();
    }

    private void init() {
        mLeftPadding = ScreenUtils.dp2px(getContext(), 10);

        mRectTopPadding = ScreenUtils.dp2px(getContext(), 1.5f);

        mRectLeftPadding = ScreenUtils.dp2px(getContext(), 3);
        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 0.5f));

        mRectHeight = ScreenUtils.dp2px(getContext(), 28);
        mLineMargin = ScreenUtils.dp2px(getContext(), 8);
        mMinHeight = ScreenUtils.dp2px(getContext(), 62);

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mTimeTextColor);
        mTimePaint.setTextSize(mTimeTextSize);

        Rect mm = new Rect();
        // Only the width of this sample is kept; it fixes the left offset of the first day column.
        mTimePaint.getTextBounds("00", 0, "00".length(), mm);
        mTimeTextWidth = mm.width();

        mRectPaint = new Paint();
        mRectPaint.setColor(Color.RED);

        mTitlePaint = new TextPaint();
        // Starts with the time colour; drawEvents overwrites it with each event's own title
        // colour.
        mTitlePaint.setColor(mTimeTextColor);
        mTitlePaint.setTextSize(mTitleTextSize);
        mTitlePaint.setAntiAlias(true);

        mContentPaint = new TextPaint();
        mContentPaint.setTextSize(mContentTextSize);
        mContentPaint.setColor(mContentTextColor);
        mContentPaint.setAntiAlias(true);

        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here makes onTouchEvent reject ACTION_DOWN, so the view receives
                // no further events of that gesture while it has no rows.
                return (outEvents != null && !outEvents.isEmpty());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Scrolling is only allowed when expanded with more than six rows, which matches
                // onMeasure capping the height at six and a half rows; only mostly-vertical drags
                // count, amplified by mSpeed (a 10px drag becomes 22px).
                if (outEvents.size() > 6 && isExpand) {

                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        mDistanceY = distanceY * mSpeed;
                        invalidate();
                    }

                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "longitude:" + e.getX() + ",latitude:" + e.getY());

                // Every event whose last drawn rectangle contains the tap is reported; the loop
                // does not stop at the first match.
                if (mRectEvents == null || mRectEvents.isEmpty() || mLineCount == 0)
                    return super.onSingleTapConfirmed(e);

                for (Event event : mRectEvents) {

                    float left = e.getX();
                    float top = e.getY();

                    RectF rectF = event.getRectF();
                    if ((left >= rectF.left && left <= rectF.right) &&
                            (top >= rectF.top && top <= rectF.bottom)) {
                        if (mEventClickListener != null) {
                            mEventClickListener.onEventClick(event);
                        }
                    }


                }


                return super.onSingleTapConfirmed(e);
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height;
        // Example with mRectHeight 28dp and mLineMargin 8dp: 3 rows give 36×3+8 = 116dp; more than
        // 6 rows give 36×6+8+14 = 238dp, leaving half a row visible below; 0 rows give 8dp, which
        // is raised to mMinHeight.
        if (mLineCount > 6) {
            height = (int) ((mRectHeight + mLineMargin) * 6 + mLineMargin + mRectHeight * 0.5f);
        } else {
            height = (int) ((mRectHeight + mLineMargin) * mLineCount + mLineMargin);
        }

        height = height < mMinHeight ? mMinHeight : height;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps the origin between 0 (top row flush) and the negative overflow of the content
        // height over the view height; for example, 10 rows give 368dp of content, so in a 238dp
        // view y stops at -130dp.
        mCurrentOrigin.y -= mDistanceY;
        mDistanceY = 0;
        if (mCurrentOrigin.y >= 0) {
            mCurrentOrigin.y = 0;
        } else if (mCurrentOrigin.y < -((mRectHeight + mLineMargin) * outEvents.size() + mLineMargin - getHeight())) {
            mCurrentOrigin.y = -((mRectHeight + mLineMargin) * outEvents.size() + mLineMargin - getHeight());
        }

        // Must run after the clamp because drawStarY and drawEndY read the clamped origin.
        preHook();

        drawVerticalTimeLines(canvas);

        if (mLineCount > 0) {
            drawEvents(canvas);
        }

    }

    private void preHook() {
        drawStartX = mLeftPadding + mTimeTextWidth + mMarginBetweenTextAndLine;
        drawStarY = mCurrentOrigin.y;
        // With at most one row the lines span the view height; otherwise they span the full
        // content height of all rows, shifted by the scroll offset.
        if (outEvents == null || outEvents.size() <= 1) {
            drawEndY = getHeight() + mCurrentOrigin.y;
        } else {
            drawEndY = (mRectHeight + mLineMargin) * outEvents.size() + mLineMargin + mCurrentOrigin.y;
        }
        // drawStartX is reserved on both sides; for example, width 1080 with drawStartX 60 gives
        // itemWidth (1080-120)/7 ≈ 137.1px and mMinuteWidth ≈ 0.095px.
        itemWidth = (getWidth() - drawStartX * 2) / 7;
        mMinuteWidth = itemWidth / (24 * 60f);
    }

    public void drawVerticalTimeLines(Canvas canvas) {
        // Six lines mark the boundaries between the seven columns; the outer edges get no line.
        for (int i = 0; i < 6; i++) {
            float x = drawStartX + (i + 1) * itemWidth;
            verticalLines[i * 4] = x;
            verticalLines[i * 4 + 1] = drawStarY;
            verticalLines[i * 4 + 2] = x;
            verticalLines[i * 4 + 3] = drawEndY;
        }

        canvas.drawLines(verticalLines, mLinePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Replaces the contents of the stored lists instead of reallocating them, so later expand,
     * shrink and getRealLineCount calls see the new rows.
     */
    public void setEvents(List<Event> events) {

        if (mRectEvents != null) {
            mRectEvents.clear();
        }

        if (outEvents != null) {
            outEvents.clear();
        }

        if (outEvents == null) {
            outEvents = new ArrayList<>();
        }

        if (mRectEvents == null) {
            mRectEvents = new ArrayList<>();
        }

        mRectEvents.addAll(events);

        // Sorting ascending lets earlier events claim the lower rows first during packing.
        if (!mRectEvents.isEmpty()) {
            //按照开始时间进行排序
            Collections.sort(mRectEvents, new Comparator<Event>() {
                @Override
                public int compare(Event o1, Event o2) {
                    return (int) (o1.getStartTime() - o2.getStartTime());
                }
            });

            // First-fit packing: the inner loop puts the event in the first row with no clash and
            // jumps to the next event; only if every row clashes does execution fall through and
            // open a new row.
            OUTVALVE:
            for (Event event : mRectEvents) {
                if (outEvents.isEmpty()) {
                    OutEvent outEvent = new OutEvent();
                    outEvent.addEvent(event);
                    outEvents.add(outEvent);
                } else {
                    INNER:
                    for (OutEvent outEvent : outEvents) {
                        if (outEvent.hasInterSection(event)) {
                            continue INNER;
                        } else {
                            outEvent.addEvent(event);
                            continue OUTVALVE;
                        }
                    }

                    OutEvent outEvent = new OutEvent();
                    outEvent.addEvent(event);
                    outEvents.add(outEvent);
                }
            }
        }

        // When collapsed, at most one row is shown even if more rows were packed.
        if (isExpand) {
            mLineCount = outEvents.size();
        } else {
            mLineCount = (outEvents.isEmpty() ? 0 : 1);
        }

        requestLayout();
    }

    /**
     * Reports all packed rows whatever the collapsed state; it needs setEvents to have run first,
     * because outEvents starts out null.
     */
    public int getRealLineCount() {
        return outEvents.size();
    }

    /**
     * Scrolling restarts at the top, and outEvents must already exist from setEvents.
     */
    public void expand() {
        reset();
        isExpand = true;
        mLineCount = outEvents.size();
        requestLayout();
    }

    /**
     * Sets one row even when there are no events; drawEvents then returns early because
     * mRectEvents is empty.
     */
    public void shrink() {
        reset();
        isExpand = false;
        mLineCount = 1;
        requestLayout();
    }

    private void reset() {
        mDistanceY = 0;
        mCurrentOrigin.y = 0;
    }

    /**
     * Only the row count is zeroed, so the stored events remain and reappear after a later expand
     * or shrink.
     */
    public void clear() {
        mLineCount = 0;
        reset();
        requestLayout();
    }


    private void drawEvents(Canvas canvas) {

        if (mRectEvents == null || mRectEvents.isEmpty())
            return;

        // Draws all rows only when expanded with more than one row; otherwise only row 0 is drawn.
        int lineSize = (outEvents.size() <= 1 || !isExpand ? 1 : outEvents.size());

        for (int lineIndex = 0; lineIndex < lineSize; lineIndex++) {

            for (Event event : outEvents.get(lineIndex).getEvents()) {

                mRectPaint.setColor(event.getRectBgColor());
                mTitlePaint.setColor(event.getTitleColor());
                mContentPaint.setColor(event.getContentColor());

                //画rect
                RectF rF = new RectF();

                Calendar calendar = Calendar.getInstance();
                // The column comes from DAY_OF_WEEK, where Sunday is 1, so Sunday is leftmost; for
                // example, Tuesday 13:30 starts 2 columns in plus 810 × mMinuteWidth.
                calendar.setTimeInMillis(event.getStartTime());

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int day = calendar.get(Calendar.DAY_OF_WEEK);

                rF.left = drawStartX + (day - 1) * itemWidth + (hour * 60 + minute) * mMinuteWidth;

                // Duration is truncated to whole minutes; an event running past midnight extends
                // beyond its own column.
                long minuteOfDuration = (event.getEndTime() - event.getStartTime()) / (60 * 1000);

                rF.right = rF.left + minuteOfDuration * mMinuteWidth;


                // Row index times the row pitch, plus the top margin, plus the negative scroll
                // offset.
                rF.top = lineIndex * (mRectHeight + mLineMargin) + mLineMargin + mCurrentOrigin.y;


                rF.bottom = rF.top + mRectHeight;

                if (rF.top >= rF.bottom) {
                    continue;
                }

                // Events narrower than the left padding are skipped, are not drawn and get no
                // stored rectangle; for example, 5 minutes at 0.095px per minute is about 0.5px.
                float remainWidth = rF.width() - mRectLeftPadding;

                if (remainWidth <= 0) {
                    continue;
                }

                // Stored for hit-testing in onSingleTapConfirmed.
                event.setRectF(rF);

                canvas.drawRect(rF, mRectPaint);

                //画标题
                canvas.save();
                // The title is drawn in a local coordinate system inset by the left and top
                // padding.
                canvas.translate(rF.left + mRectLeftPadding, rF.top + mRectTopPadding);

                StaticLayout staticLayout = new StaticLayout(ScheduleUtils.getScheduleSubject(getContext(), event.getTitle(), event.isMeeting()), mTitlePaint,
                        (int) remainWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                // If the title overflows, estimate the line height msH and how many lines fit,
                // ellipsize the text to width × lines, then reduce the line estimate by the
                // overflow and retry until the layout fits or holds a single line.
                if (staticLayout.getHeight() > (rF.height() - mRectTopPadding)) {

                    float msH = 1.0f * staticLayout.getHeight() / staticLayout.getLineCount();
                    float availLineCount = (rF.height() - mRectTopPadding) / msH;

                    while (true) {
                        staticLayout = new StaticLayout(TextUtils.ellipsize(ScheduleUtils.getScheduleSubject(getContext(), event.getTitle(), event.isMeeting()), mTitlePaint, remainWidth * availLineCount,
                                TextUtils.TruncateAt.END), mTitlePaint, (int) (rF.width() - mRectLeftPadding),
                                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        availLineCount -= (staticLayout.getHeight() - (rF.height() - mRectTopPadding)) / msH;

                        if (staticLayout.getHeight() > msH && staticLayout.getHeight() > rF.height())
                            continue;

                        break;
                    }

                }

                staticLayout.draw(canvas);

                canvas.restore();

                // The location text goes below the title in the height that remains; if less than
                // one line fits, the rest of this event is skipped before canvas.save, so save and
                // restore stay balanced.
                if (event.isShowDetail()) {
                    //画地址
                    int titleHeight = (staticLayout != null ? staticLayout.getHeight() : 0);
                    float remainHeight = rF.height() - titleHeight - mRectTopPadding;
                    float availLineCount = 0;

                    staticLayout = new StaticLayout(ScheduleUtils.getScheduleLocation(getContext(), event.getContent()), mContentPaint,
                            (int) (rF.width() - mRectLeftPadding),
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                    float msH = 1.0f * staticLayout.getHeight() / staticLayout.getLineCount();

                    if (remainHeight <= 0 || remainHeight <= msH) {
                        continue;
                    }
                    canvas.save();
                    canvas.translate(rF.left + mRectLeftPadding, rF.top + titleHeight + mRectTopPadding);

                    availLineCount = remainHeight / msH;

                    if (availLineCount > 1) {
                        Log.d(TAG, "availLineCount:" + availLineCount);
                        while (true) {
                            // The same fitting loop as the title, measured against remainHeight
                            // instead of the full rectangle height.
                            staticLayout = new StaticLayout(TextUtils.ellipsize(ScheduleUtils.getScheduleLocation(getContext(), event.getContent()), mContentPaint, (rF.width() - mRectLeftPadding) * availLineCount,
                                    TextUtils.TruncateAt.END), mContentPaint, (int) (rF.width() - mRectLeftPadding),
                                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                            availLineCount -= (staticLayout.getHeight() - remainHeight) / msH;

                            if (staticLayout.getHeight() > msH && staticLayout.getHeight() > remainHeight)
                                continue;
                            break;
                        }
                    }

                    staticLayout.draw(canvas);

                    canvas.restore();
                }

            }

        }
    }

    public void setOnEventClickListener(ScheduleDayContentView.OnEventClickListener eventClickListener) {
        mEventClickListener = eventClickListener;
    }
}
