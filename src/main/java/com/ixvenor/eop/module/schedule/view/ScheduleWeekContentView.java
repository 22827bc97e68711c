/*
 * Draws a vertically scrollable seven-day week grid on a Canvas. It draws hour labels 00 to 24
 * down the left side, hour lines, six day separators, event rectangles with fitted title and
 * detail text, and a current-time marker. setEvents packs each day's events into side-by-side
 * columns of events that do not intersect, stores them by day index and asks for a redraw. onDraw
 * applies the pending scroll from the gesture detector and clamps the origin. It then runs preHook
 * to compute the grid geometry and draws each layer, storing each drawn rectangle on its event.
 * Single taps are hit-tested against those stored rectangles, so a tap can only resolve an event
 * that has already been drawn.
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
import android.graphics.Typeface;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.ArrayMap;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 显示一周日程的View，用Canvas绘制
 */
public class ScheduleWeekContentView extends View {

    private static final String TAG = ScheduleWeekContentView.class.getSimpleName();
    /**
     * 小时高度
     */
    private int mHourHeight = 60;

    /**
     * 左边距
     */
    private float mLeftPadding = 10;

    /**
     * 字体大小
     */
    private int mTimeTextSize = 12, mTitleTextSize = 12, mContentTextSize = 12;
    /**
     * 时间文字的宽高
     */
    private float mTimeTextWidth, mTimeTextHeight;
    /**
     * 字体颜色
     */
    private int mTimeTextColor = Color.GRAY, mTitleTextColor = Color.BLACK, mContentTextColor = Color.GRAY;
    /**
     * 线的颜色
     */
    private int mLineColor = Color.GRAY;

    /**
     * 每一分钟的高度
     */
    private float mMinuteHeight;
    /**
     * 绘制原点（Y轴为滚动偏移）
     */
    private PointF mCurrentOrigin = new PointF(0f, 0f);
    /**
     * Y轴偏移量
     */
    private float mDistanceY;
    /**
     * Set until the first draw, which scrolls to the current hour once getHeight() is known.
     */
    private boolean isFirst = true;
    /**
     * 滑动速率
     */
    private float mSpeed = 2.2f;
    /**
     * 时间文字到分割线的距离
     */
    private int mMarginBetweenTextAndLine = 10;
    /**
     * 绘制中的时间线
     */
    private float[] timeLines = new float[25 * 4];
    /**
     * Six day separators, four coordinates each, reused on every draw like timeLines.
     */
    private float[] verticalLines = new float[6 * 4];

    /**
     * Its colour is replaced for every event in drawEvents, so the initial red is only a
     * placeholder value.
     */
    private Paint mRectPaint;
    private Paint mLinePaint,mCurTimePaint,mCurTimeGrayPaint;
    private TextPaint mTitlePaint,mContentPaint;
    private Paint mTimePaint;
    private int mCurTimeLineColor = Color.parseColor("#EF4F4F");
    /**
     * 绘制区域的起点坐标和每天的宽度
     */
    private float drawStartX,drawStarY,itemWidth;
    /**
     * Bottom of the grid at 24:00, including half the time-label height; single taps below this
     * are ignored.
     */
    private float drawEndY;
    /**
     * 日程矩形之间的间距
     */
    private int mRectMargin = 4;
    private float mRectTopPadding,mRectLeftPadding;
    private float mCurTimePointRadius;
    /**
     * Each value is a list of columns for one day. Within a column the events do not intersect,
     * and they keep the start-time order that setEvents gave them.
     */
    private Map<Integer,List<OutEvent>> mMapEvents;//每一天的所有事件，都按开始时间排序了
    private ScheduleDayContentView.OnEventClickListener mEventClickListener;
    private GestureDetectorCompat mGestureDetector;
    /**
     * When false, drawCurTimeLine draws nothing.
     */
    private boolean mIsCurWeek = false;

    public ScheduleWeekContentView(Context context) {
        this(context, null);
    }

    public ScheduleWeekContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index from the ScheduleDayContentView styleable, so each index
        // must match that styleable's declaration order; anything unset keeps the field default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScheduleDayContentView,0,0 );
        try {
            mHourHeight = array.getDimensionPixelSize(0,mHourHeight );
            mTimeTextSize = array.getDimensionPixelSize(1, mTimeTextSize);
            mTitleTextSize = array.getDimensionPixelSize(2, mTitleTextSize);
            mContentTextSize = array.getDimensionPixelSize(3, mContentTextSize);
            mTimeTextColor = array.getColor(4, mTimeTextColor);
            mTitleTextColor = array.getColor(5, mTitleTextColor);
            mContentTextColor = array.getColor(6, mContentTextColor);
            mLineColor = array.getColor(7, mLineColor);
            mMarginBetweenTextAndLine = array.getDimensionPixelSize(9, mMarginBetweenTextAndLine);
            mCurTimeLineColor = array.getColor(8,mCurTimeLineColor);
        } finally {
            // The TypedArray is recycled even if a read throws, and it must not be used after
            // this.
            array.recycle();
        }
        init();
    }

    private void init() {
        // Pixels per minute, used to place events by time of day; with a 60 px hour this is 1 px
        // per minute.
        mMinuteHeight = mHourHeight * 1.0f / 60;
        mLeftPadding = ScreenUtils.dp2px(getContext(), 10);
        mRectTopPadding = ScreenUtils.dp2px(getContext(),1.5f);
        mRectLeftPadding = ScreenUtils.dp2px(getContext(),3f);
        mCurTimePointRadius = ScreenUtils.dp2px(getContext(),5)*1.0f/2;

        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),0.5f));

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mTimeTextColor);
        mTimePaint.setTextSize(mTimeTextSize);
        Rect rect = new Rect();
        // The bounds of "00" are measured once, because every hour label has two digits; the width
        // sets where the grid starts and the height offsets all lines.
        mTimePaint.getTextBounds("00", 0, "00".length(), rect);
        mTimeTextWidth = rect.width();
        mTimeTextHeight = rect.height();

        mRectPaint = new Paint();
        mRectPaint.setColor(Color.RED);

        mTitlePaint = new TextPaint();
        // The time text colour and size are only initial values; drawEvents overwrites them with
        // each event's title colour and the title text size.
        mTitlePaint.setColor(mTimeTextColor);
        mTitlePaint.setTextSize(mTimeTextSize);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setAntiAlias(true);

        mContentPaint = new TextPaint();
        mContentPaint.setTextSize(mContentTextSize);
        mContentPaint.setColor(mContentTextColor);
        mContentPaint.setAntiAlias(true);

        mCurTimePaint = new Paint();
        mCurTimePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
        mCurTimePaint.setColor(mCurTimeLineColor);
        mCurTimePaint.setAntiAlias(true);
        mCurTimeGrayPaint = new Paint();
        mCurTimeGrayPaint.setAntiAlias(true);
        mCurTimeGrayPaint.setColor(Color.parseColor("#C7C7C7"));
        mCurTimeGrayPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
        mCurTimeGrayPaint.setAntiAlias(true);

        // Returns true from onDown so the detector keeps receiving the rest of each gesture.
        // Returning true from onFling consumes flings without moving the grid.
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //竖直方向的滑动距离大于水平方向时才滚动
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Only the delta is stored here; onDraw subtracts it from the origin, clamps
                    // the result and resets it to zero.
                    mDistanceY = distanceY * mSpeed;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG,"longitude:"+e.getX()+",latitude:"+e.getY());
                if(mMapEvents != null && !mMapEvents.isEmpty()){
                    float longitude = e.getX();
                    float latitude = e.getY();
                    // The tap must lie inside the seven day columns and between the grid top and
                    // drawEndY before any event lookup happens.
                    if(longitude >= drawStartX && longitude <= (drawStartX+itemWidth*7) && latitude >= drawStarY && latitude <= drawEndY){
                        // Day index of the tapped column. For example, with drawStartX 80 and
                        // itemWidth 130, a tap at x = 300 gives (300 - 80) / 130 = 1.69, truncated
                        // to day 1.
                        int line = (int) ((longitude-drawStartX)/itemWidth);
                        List<OutEvent> outEvents = mMapEvents.get(line);
                        if(outEvents != null && !outEvents.isEmpty()){
                            // The first event of column 0 supplies the column width and the left
                            // edge of column 0. It has the same width as every other column of
                            // that day, because drawEvents gives all of a day's columns one width.
                            Event event = outEvents.get(0).getEvents().get(0);
                            RectF tempRect = event.getRectF();
                            float rectWidth = tempRect.width();
                            float drawX = tempRect.left;
                            Event clickEvent = null;
                            columns:
                            for(int column=0,size=outEvents.size(); column<size; column++){
                                // Rebuilds each column's left edge from drawEvents' spacing:
                                // rectWidth plus one margin per column step.
                                float left = drawX + column*(rectWidth+mRectMargin);
                                float right = left + rectWidth;
                                if(longitude >= left & longitude <= right){
                                    List<Event> events = outEvents.get(column).getEvents();
                                    for(Event temp : events){
                                        RectF rectF = temp.getRectF();
                                        if(longitude >= rectF.left && longitude <= rectF.right && latitude >= rectF.top && latitude <= rectF.bottom){
                                            clickEvent = temp;
                                            // Leaves both loops at the first rectangle containing
                                            // the tap, so at most one event is reported.
                                            break columns;
                                        }
                                    }
                                }
                            }
                            if(clickEvent != null && mEventClickListener != null){
                                mEventClickListener.onEventClick(clickEvent);
                            }
                        }
                    }
                }
                // The superclass result is returned, and the listener call above does not affect
                // it.
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("view_width>>", "" + MeasureSpec.getSize(widthMeasureSpec));
        Log.d("view_height>>", "" + MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scroll delta is applied here rather than in onScroll, and the origin is clamped to
        // the range [-(mTimeTextHeight + 24 * mHourHeight - getHeight()), 0]. For example, with an
        // hour height of 60, a text height of 10 and a view height of 500, the origin stays
        // between -950 and 0. mDistanceY is cleared once applied, so other redraws do not scroll.
        mCurrentOrigin.y -= mDistanceY;
        mDistanceY = 0;
        if (mCurrentOrigin.y > 0)
            mCurrentOrigin.y = 0;
        else if (mCurrentOrigin.y < -(mTimeTextHeight + mHourHeight * 24 - getHeight()))
            mCurrentOrigin.y = -(mTimeTextHeight + mHourHeight * 24 - getHeight());

        if (isFirst) {
            isFirst = false;
            //跳转到当前小时
            goToHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }
        // preHook must run before the drawing calls, because they all read the geometry it
        // computes from the current origin and width.
        preHook();
        //绘制时间线文字
        drawTime(canvas);
        //绘制时间水平线
        drawTimeLines(canvas);
        //绘制垂直时间线
        drawVerticalTimeLines(canvas);

        //绘制事件日程
        drawEvents(canvas);
        //绘制当前时间线
        drawCurTimeLine(canvas);
    }

    private void drawTime(Canvas canvas) {
        float startX = mLeftPadding;
        for (int i = 0; i < 25; i++) {
            float startY = mCurrentOrigin.y + mHourHeight * i;
            // Only labels starting above the bottom edge are drawn; labels scrolled above the top
            // are still drawn, and the canvas clips them.
            if (startY < getHeight()) {
                String text = String.format("%02d", i);
                // The 25th label marks the end of the day and reads "00" rather than "24".
                if(i == 24) text = "00";
                canvas.drawText(text, startX, startY + mTimeTextHeight, mTimePaint);
            }
        }
    }

    /**
     * 计算绘制的一些常量
     */
    private void preHook(){
        // Left edge of the grid: padding, label width, then the gap to the lines.
        drawStartX = mLeftPadding + mTimeTextWidth +  mMarginBetweenTextAndLine;
        drawStarY = mCurrentOrigin.y;
        drawEndY = mCurrentOrigin.y + mHourHeight * 24 + mTimeTextHeight/2;
        // The same inset is subtracted on the right, so the grid is centred. For example, a 1080
        // px width with drawStartX 80 gives (1080 - 160) / 7, about 131.4 px per day.
        itemWidth = (getWidth() - 2*drawStartX)/7;
    }

    /**
     * 绘制时间线（0-24，共25条线）
     *
     * @param canvas
     */

    private void drawTimeLines(Canvas canvas) {
        for (int i = 0; i < 25; i++) {
            timeLines[i * 4] = drawStartX;
            // The half label height puts each line at the vertical middle of its label, because
            // the label baseline sits one full text height below the hour's y; the extra 1 px
            // nudges it down.
            timeLines[i * 4 + 1] = mCurrentOrigin.y + mHourHeight * i + 1 + mTimeTextHeight/2;
            timeLines[i * 4 + 2] = getWidth()-drawStartX;
            timeLines[i * 4 + 3] = mCurrentOrigin.y + mHourHeight * i + 1 + mTimeTextHeight/2;
        }
        canvas.drawLines(timeLines, mLinePaint);
    }

    /**
     * 绘制垂直分割线（共6条，为每天日程间的分割线）
     *
     * @param canvas
     */

    public void drawVerticalTimeLines(Canvas canvas) {
        float x;
        for (int i = 0; i < 6; i++) {
            // Separators sit only between days, from i + 1 = 1 to 6; the outer edges of the grid
            // get no vertical line.
            x = drawStartX + (i+1) * itemWidth;
            verticalLines[i * 4] = x ;
            verticalLines[i * 4 + 1] = drawStarY;
            verticalLines[i * 4 + 2] = x ;
            verticalLines[i * 4 + 3] = drawEndY;
        }
        canvas.drawLines(verticalLines, mLinePaint);
    }

    /**
     * 跳转到某一个小时
     *
     * @param hour 小时
     */

    public void goToHour(int hour) {

        // Converts the hour to a scroll offset; hours below 0 give 0 and hours above 24 give the
        // full 24 hours.
        float y = (mHourHeight * hour > 0) ? (mHourHeight * hour) : 0;
        if (hour < 0) {
            y = 0;
        } else if (hour > 24) {
            y = mHourHeight * 24;
        }
        // Limits the offset so the view's bottom edge does not pass the end of the grid; the
        // origin is then stored as the negative offset.
        if (y > mTimeTextHeight + mHourHeight * 24 - getHeight())
            y = mTimeTextHeight + mHourHeight * 24 - getHeight();
        mCurrentOrigin.y = -y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, so scrolling and taps depend only on its
        // callbacks.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Keys are day indices within the week: they multiply itemWidth when events are drawn and are
     * looked up by column in hit testing. Any earlier layout is cleared first, and a null or empty
     * map leaves the grid empty.
     */
    public void setEvents(Map<Integer,List<Event>> listMap){
        if(mMapEvents == null){
            mMapEvents = new ArrayMap<>();
        }else{
            mMapEvents.clear();
        }
        if(listMap != null && !listMap.isEmpty()){
            List<OutEvent> outEvents = null;
            for(Integer key : listMap.keySet()){
                List<Event> events = listMap.get(key);
                // Sorts the caller's list in place by start time, so columns are filled in
                // chronological order.
                Collections.sort(events, new Comparator<Event>() {
                    @Override
                    public int compare(Event lhs, Event rhs) {
                        return (int) (lhs.getStartTime() - rhs.getStartTime());
                    }
                });
                outEvents = new ArrayList<>();
                mMapEvents.put(key,outEvents);
                Date today = new Date();
                for(Event event : events){
                    // Events that have already ended, or that report themselves invalid, are
                    // restyled in gray and marked past before layout.
                    if(event.getEndTime() <= today.getTime() || !event.isValid()){
                        event.setRectBgColor(Color.parseColor("#F8F8F8"));//手动设置颜色
                        int color = Color.parseColor("#BBBBBB");
                        event.setTitleColor(color);
                        event.setContentColor(color);
                        event.setPast(true);
                        event.setRectLeftLineColor(Color.parseColor("#999999"));
                    }
                    // Greedy column packing: each event joins the first column whose events it
                    // does not intersect, otherwise it opens a new column. For example, if A runs
                    // 9–10 and B runs 9:30–11, B opens column 1; C at 10–12 joins column 0 if
                    // column 0 reports no intersection with it.
                    if(!outEvents.isEmpty()){
                        boolean added = false;
                        for(OutEvent tempOutEvent : outEvents) {//将事件加入已有的OutEvent的event列表中，或者放入新的并加进outEvents
                            if (!tempOutEvent.hasInterSection(event)) {
                                tempOutEvent.addEvent(event);
                                added = true;
                                break;
                            }
                        }
                        if(!added){
                            OutEvent tempOuterEvent = new OutEvent();
                            tempOuterEvent.addEvent(event);
                            outEvents.add(tempOuterEvent);
                        }
                    }else{
                        OutEvent outEvent = new OutEvent();
                        outEvent.addEvent(event);
                        outEvents.add(outEvent);
                    }
                }
            }
        }
        // Layout rectangles are only assigned during the next draw; until then taps see the
        // rectangles from earlier draws.
        invalidate();
    }

    private void drawEvents(Canvas canvas){
        if(mMapEvents != null && !mMapEvents.isEmpty()){
            List<OutEvent> outEvents;
            for(Integer line : mMapEvents.keySet()){
                outEvents = mMapEvents.get(line);
                if(outEvents.isEmpty()) continue;
                // Every day column is split evenly among its columns of events; because empty days
                // are skipped above, this is simply the column count.
                int column = outEvents.size() > 1 ? outEvents.size() : 1;
                // Subtracts one margin per gap, including both outer edges. For example, itemWidth
                // 131, margin 4 and 2 columns give (131 - 12) / 2 = 59.5 px.
                float rectWidth = (itemWidth - mRectMargin*(column+1)) * 1.0f/column;
                float drawX = drawStartX;
                for(int i=0;i<column;i++){
                    OutEvent outEvent = outEvents.get(i);
                    List<Event> events = outEvent.getEvents();
                    for(Event event : events){
                        mRectPaint.setColor(event.getRectBgColor());
                        mTitlePaint.setColor(event.getTitleColor());
                        mTitlePaint.setTextSize(mTitleTextSize);
                        mContentPaint.setColor(event.getContentColor());

                        RectF rectF = new RectF();
                        // Horizontal placement: the grid start, the margins before column i, the
                        // preceding column widths, and the offset of the day.
                        rectF.left = drawX + mRectMargin*(i+1)+i*rectWidth+line*itemWidth;
                        rectF.right = rectF.left + rectWidth;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(event.getStartTime()));
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        // Only the hour and minute of the start time are used, in the default time
                        // zone, so the date part of the event plays no role in its vertical
                        // position.
                        rectF.top = mCurrentOrigin.y + mTimeTextHeight/2 + mMinuteHeight*(hour*60+min);
                        calendar.setTime(new Date(event.getEndTime()));
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        min = calendar.get(Calendar.MINUTE);
                        rectF.bottom = mCurrentOrigin.y + mTimeTextHeight/2 + mMinuteHeight*(hour*60+min);
                        if(event.isAllDay()){
                            // All-day events always extend to the 24:00 line, and any bottom below
                            // that line is cut back to it.
                            rectF.bottom = mTimeTextHeight/2 + mCurrentOrigin.y + mHourHeight*24;
                        }
                        if(rectF.bottom > mTimeTextHeight/2 + mCurrentOrigin.y + mHourHeight*24) {
                            rectF.bottom = mTimeTextHeight/2 + mCurrentOrigin.y + mHourHeight*24;
                        }
                        // Skips events with no positive height. For example, an event ending at
                        // 00:00 the next day maps its end to minute 0, which is above its start,
                        // so it is not drawn unless it is all-day.
                        if(rectF.top >= rectF.bottom) continue;

                        // The rectangle is stored before drawing; onSingleTapConfirmed reads it
                        // for hit testing.
                        event.setRectF(rectF);
                        canvas.drawRect(rectF, mRectPaint);

                        //开始画标题和内容
                        int contentWidth = (int)(rectF.width() - mRectLeftPadding);
                        //当没有多余的宽度时
                        float left = mRectLeftPadding;
                        // If the rectangle is narrower than the left text padding, the text uses
                        // the full width with no padding.
                        if(contentWidth < 0){
                            left = 0;
                            contentWidth = (int)rectF.width();
                        }
                        canvas.save();
                        canvas.translate(rectF.left + left,rectF.top+mRectTopPadding);

                        StaticLayout titleLayout = new StaticLayout(ScheduleUtils.getScheduleSubject(getContext(),event.getTitle(),event.isMeeting()),mTitlePaint,
                                contentWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
                        // When the wrapped title is taller than the space below the top padding,
                        // it is truncated with an ellipsis to a pixel budget of about the
                        // available line count times the width. For example, a 50 px rectangle, 3
                        // px padding and 20 px lines give 2.35 lines. Each pass lowers the budget
                        // by half a line until the title fits or is one line.
                        if(titleLayout.getHeight() > (rectF.height() - mRectTopPadding)){
                            float lineHeight = titleLayout.getHeight()*1.0f/titleLayout.getLineCount();
                            float availLineCount = (rectF.height() - mRectTopPadding)/lineHeight;
                            do{
                                CharSequence titleStr = TextUtils.ellipsize(ScheduleUtils.getScheduleSubject(getContext(),event.getTitle(),event.isMeeting()),mTitlePaint,availLineCount*contentWidth, TextUtils.TruncateAt.END);
                                titleLayout = new StaticLayout(titleStr,mTitlePaint,contentWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
                                availLineCount -= 0.5f;
                            }while(titleLayout.getHeight() > lineHeight && titleLayout.getHeight() > rectF.height());

                        }
                        titleLayout.draw(canvas);
                        canvas.restore();
                        //绘制内容
                        if(!event.isShowDetail()) continue;
                        float rectHeightNoMargin = rectF.height();
                        float remainHeight = rectHeightNoMargin - titleLayout.getHeight() - mRectTopPadding;
                        StaticLayout contentLayout= new StaticLayout(ScheduleUtils.getScheduleLocation(getContext(),event.getContent()),mContentPaint,
                                contentWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
                        float contentSingleLineHeight = contentLayout.getHeight()*1.0f/contentLayout.getLineCount();
                        // The detail text is drawn only if more than one full line of it fits
                        // below the title; otherwise the rectangle shows just the title.
                        if(remainHeight <= 0.0f || remainHeight <= contentSingleLineHeight){
                            continue;
                        }
                        canvas.save();
                        canvas.translate(rectF.left+left,rectF.top+titleLayout.getHeight()+mRectTopPadding);
                        // This is always above 1 at this point, so the detail is fitted by the
                        // same ellipsis loop as the title, shrinking by 0.3 lines per pass until
                        // it fits the remaining height or is a single line.
                        float availLineCount = remainHeight/contentSingleLineHeight;
                        if(availLineCount > 1){
                            Log.d(TAG,"availLineCount:"+availLineCount);
                            do{
                                CharSequence contentStr = TextUtils.ellipsize(ScheduleUtils.getScheduleLocation(getContext(),event.getContent()),mContentPaint,availLineCount*contentWidth, TextUtils.TruncateAt.END);
                                contentLayout = new StaticLayout(contentStr,mContentPaint,contentWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
                                availLineCount -= 0.3f;
                            }while(contentLayout.getHeight() > contentSingleLineHeight && contentLayout.getHeight() > remainHeight);
                        }

                        contentLayout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
    }


    /**
     * Switches the current-time marker on or off and redraws.
     */
    public void setCurrentWeek(boolean isCurWeek){
        mIsCurWeek = isCurWeek;
        invalidate();
    }

    private void drawCurTimeLine(Canvas canvas){
        if(mIsCurWeek){
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the marker uses column day
            // - 1, which places Sunday in the leftmost column.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // Uses the same half-label offset as the hour lines and events, so the marker lines up
            // with the current minute in the grid.
            float startY = mTimeTextHeight/2 + mCurrentOrigin.y + (hour*60+min)*mMinuteHeight;
            // A gray line crosses the whole week, starting 8 px left of the grid; the red dot and
            // the red segment below then cover only today's column.
            canvas.drawLine(drawStartX-8,startY,getWidth(),startY,mCurTimeGrayPaint);//灰色

            float startX = drawStartX + (day-1)*itemWidth;
            canvas.drawCircle(startX,startY,mCurTimePointRadius,mCurTimePaint);
            canvas.drawLine(startX+mCurTimePointRadius,startY,startX+itemWidth,startY,mCurTimePaint);
        }
    }

    /**
     * The listener is called from single-tap hit testing with the event whose stored rectangle
     * contains the tap; null disables the callback.
     */
    public void setOnEventClickListener(ScheduleDayContentView.OnEventClickListener eventClickListener){
        mEventClickListener = eventClickListener;
    }

}
