/*
 * Draws a scrollable single-day timeline: 25 hour labels with grid lines, the day's events as
 * coloured boxes in side-by-side columns, and a red line for the current time when the selected
 * date is today. Everything drawn is offset by mCurrentOrigin.y. Touches go to a gesture detector
 * whose scroll callback stores a delta that the next onDraw applies and clamps. setEvents sorts
 * events by start time and packs them into OutEvent columns, and drawEvents lays those columns out
 * across the width. drawEvents also stores each drawn box on its Event so a confirmed tap can find
 * which events contain the touch point.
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

public class ScheduleDayContentView extends View{

    private static final String TAG = ScheduleDayContentView.class.getSimpleName();
    private int mHourHeight = 60;//一小时==60px
    private float mLeftPadding = 0;//左间距
    private GestureDetectorCompat mGestureDetector;
    /**
     * Vertical scroll offset, added to every drawn y; 0 shows midnight at the top and it goes
     * negative as the content scrolls up.
     */
    private PointF mCurrentOrigin = new PointF(0f,0f);
    /**
     * True until the first onDraw, which uses it to jump once to the current hour.
     */
    private boolean isFirst = true;
    /**
     * Pending scroll set by onScroll; onDraw subtracts it from the origin and then zeroes it.
     */
    private float mDistanceY;
    /**
     * Finger scroll distance is multiplied by this, so a 10px drag moves the timeline 22px.
     */
    private float mSpeed = 2.2f;
    private Paint mLinePaint;//单元格画笔
    private TextPaint mContentPaint;//内容画笔
    private Paint mTimePaint;//时间画笔
    private float mTimeTextHeight;//时间高度
    private float mTimeTextWidth;//时间宽度
    private float mMinuteHeight;//1分钟对应高度
    private Paint mRectPaint;//矩形画笔

    private int mTimeTextSize = 12;
    private int mTitleTextSize = 12;
    private int mContentTextSize = 12;
    private int mTimeTextColor = Color.GRAY;
    private int mTitleTextColor = Color.BLACK;
    private int mContentTextColor = Color.GRAY;
    private int mLineColor = Color.GRAY;
    private int mMarginBetweenTextAndLine = 10;
    private Paint mRectLeftLinePaint;//矩形左边线条画笔
    private TextPaint mTitlePaint;//标题画笔
    private List<Event> mRectEvents;//事件列表
    private int mContentLeftPadding;//左边缘间距
    private float mRectTopPadding;//框上内间距
    private float mRectLeftPadding;//框左内间距
    private int mRectMargin;//两框之间间距
    /**
     * Only drawCurTimeLine reads these; the month is compared with Calendar.MONTH, so callers must
     * pass it zero-based (January is 0).
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelcetDay;
    private Paint mCurTimePaint;
    private int mCurTimeLineColor = Color.parseColor("#EF4F4F");
    private float mCurTimePointRadius;//红色时间指针点半径
    private int mRectLeftLineWidth;//矩形左边框宽度

    public ScheduleDayContentView(Context context, AttributeSet attrs) {
        //自定义属性
        super(context,attrs);
        // Indices 0 to 9 follow the order of the ScheduleDayContentView styleable; each field
        // keeps its default when the attribute is absent, and the array is recycled even if a read
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ScheduleDayContentView,0,0);
        try{
            mHourHeight = a.getDimensionPixelSize(0,mHourHeight);
            mTimeTextSize = a.getDimensionPixelSize(1,mTimeTextSize);
            mTitleTextSize = a.getDimensionPixelSize(2,mTitleTextSize);
            mContentTextSize = a.getDimensionPixelSize(3,mContentTextSize);
            mTimeTextColor = a.getColor(4,mTimeTextColor);
            mTitleTextColor = a.getColor(5, mTitleTextColor);
            mContentTextColor = a.getColor(6,mContentTextColor);
            mLineColor = a.getColor(7, mLineColor);
            mMarginBetweenTextAndLine = a.getDimensionPixelSize(9, mMarginBetweenTextAndLine);
            mCurTimeLineColor = a.getColor(8, mCurTimeLineColor);
        }finally {
            a.recycle();
        }
        // Runs after the attributes are read, so the derived sizes and the paints use the XML
        // values.
        init();
    }

    public ScheduleDayContentView(Context context) {
        this(context,null);
    }

    private void init(){

        // Pixels per minute; with the default 60px hour this is 1px, so 09:30 sits 570px below
        // midnight.
        mMinuteHeight = mHourHeight*1f/60;
        mContentLeftPadding = ScreenUtils.dp2px(getContext(),10);
        mRectTopPadding = ScreenUtils.dp2px(getContext(), 6);
        mRectLeftPadding = ScreenUtils.dp2px(getContext(), 10);
        mRectLeftLineWidth = ScreenUtils.dp2px(getContext(),2);
        mRectMargin = mRectLeftLineWidth;
        mCurTimePointRadius = ScreenUtils.dp2px(getContext(), 5)*1f/2;
        //格线画笔
        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),0.5f));

        //小时画笔
        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mTimeTextColor);
        mTimePaint.setTextSize(mTimeTextSize);
        // Every hour label is two digits, so the bounds of "00" give the label width and height
        // used to place the grid and boxes.
        Rect r = new Rect();
        String time = "00";
        mTimePaint.getTextBounds(time,0,time.length(),r);
        mTimeTextWidth = r.width();
        mTimeTextHeight = r.height();

        //矩形画笔（矩形内容）
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.RED);

        //标题画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTitleTextColor);
        mTitlePaint.setTextSize(mTitleTextSize);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setAntiAlias(true);

        //内容画笔
        mContentPaint = new TextPaint();
        mContentPaint.setTextSize(mContentTextSize);
        mContentPaint.setColor(mContentTextColor);
        mContentPaint.setAntiAlias(true);

        //当前时间指针画笔
        mCurTimePaint = new Paint();
        mCurTimePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        mCurTimePaint.setColor(mCurTimeLineColor);
        mCurTimePaint.setAntiAlias(true);

        //矩形左边线画笔
        mRectLeftLinePaint = new Paint();
        mRectLeftLinePaint.setStrokeWidth(mRectLeftLineWidth);
        // This default is replaced by each event's own left-line colour in drawEvents.
        mRectLeftLinePaint.setColor(getContext().getResources().getColor(com.jallaza.email.R.color.main_color));
        mRectLeftLinePaint.setAntiAlias(true);
        mRectLeftLinePaint.setStyle(Paint.Style.FILL);

        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //垂直滚动
                if(Math.abs(distanceY)>Math.abs(distanceX)) {
                    // Only mostly vertical drags scroll; the value overwrites rather than adds to
                    // any delta not yet drawn.
                    mDistanceY = distanceY * mSpeed;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG,"longitude:"+e.getX()+",latitude:"+e.getY());
                // The hit test uses the box each event was last drawn at, so it matches what is on
                // screen after the latest draw; every event containing the point gets a callback.
                if(mRectEvents!=null && !mRectEvents.isEmpty()){
                    for(Event event : mRectEvents){
                        float longitude = e.getX();
                        float latitude = e.getY();
                        RectF rect = event.getRectF();
                        if(longitude>=rect.left && longitude<=rect.right && latitude>=rect.top && latitude<=rect.bottom){
                            if(mEventClickListener!=null){
                                mEventClickListener.onEventClick(event);
                            }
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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamps the offset between 0 (midnight at top) and the point where the last grid line
        // reaches the bottom edge.
        mCurrentOrigin.y -= mDistanceY;
        mDistanceY = 0;
        if(mCurrentOrigin.y>0){
            mCurrentOrigin.y = 0;
        }
        else if(mCurrentOrigin.y<-(mTimeTextHeight +mHourHeight*24 - getHeight())){
            mCurrentOrigin.y = -(mTimeTextHeight +mHourHeight*24 - getHeight());
        }

        // Runs after the clamp above, so goToHour applies its own upper bound.
        if(isFirst){
            isFirst = false;
            goToHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }

        drawTime(canvas);
        drawTimeLines(canvas);
        drawEvents(canvas);
        drawCurTimeLine(canvas);
    }

    private void drawTime(Canvas canvas) {
        //时间高度 = mTimeTextHeight+小时*mHourHeight
        String hour;
        // 25 labels so that the end of the day gets a line too; label 24 is shown as "00".
        for(int i = 0 ; i < 25 ; i ++){
            float hourHeight = mCurrentOrigin.y+i*mHourHeight;
            hour = String.format("%02d",i);
            if(i==24){
                hour = "00";
            }
            // Labels starting at or below the bottom edge are skipped; ones above the top are
            // still drawn and clipped.
            if(hourHeight<getHeight()){
                canvas.drawText(hour,mLeftPadding,hourHeight + mTimeTextHeight,mTimePaint);
            }
        }

    }

    /**
     * Four floats (x0, y0, x1, y1) per line for 25 lines, reused every frame.
     */
    private float[] timeLines = new float[100];
    private void drawTimeLines(Canvas canvas) {
        float startX = mLeftPadding + mTimeTextWidth+mMarginBetweenTextAndLine;
        for(int i = 0 ; i < 25 ; i ++){
            timeLines[i*4] = startX;
            // The line sits at half the label height so it runs through the middle of the label,
            // plus 1px.
            timeLines[i*4+1] = mTimeTextHeight / 2f+i*mHourHeight+1+mCurrentOrigin.y;
            timeLines[i*4+2] = getWidth();
            timeLines[i*4+3] = mTimeTextHeight / 2f+i*mHourHeight+1+mCurrentOrigin.y;
        }
        canvas.drawLines(timeLines,mLinePaint);
    }

    //传入当前小时数
    public void goToHour(int hour){
        //跳转到选中小时的位置
        float newY = mTimeTextHeight / 2f+hour*mHourHeight;
        // Computes how far down hour lies and scrolls so it reaches the top: hour 9 with label
        // height 12 and hour height 60 gives 546, so origin.y becomes -546; hours at or below 0
        // map to the top and above 24 to the end of the day.
        if(hour<=0){
            newY = 0f;
        }else if(hour>24){
            newY = mTimeTextHeight/2f+24*mHourHeight;
        }
        // Keeps the target within the same scroll range that onDraw enforces.
        if(newY>mTimeTextHeight+mHourHeight*24-getHeight()){
            newY = mTimeTextHeight + mHourHeight * 24 - getHeight();
        }

        mCurrentOrigin.y = -newY;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go through the gesture detector, and its result is returned as the consumed
        // flag.
        return mGestureDetector.onTouchEvent(event);
    }


    /**
     * Replaces the displayed events, rebuilds the column grouping and redraws; a null list throws
     * from addAll.
     */
    public void setEvents(List<Event> events){
        if(mRectEvents!=null){
            mRectEvents.clear();
        }
        if(outEvents!=null){
            outEvents.clear();
        }
        if(mRectEvents == null){
            mRectEvents = new ArrayList<>();
        }
        mRectEvents.addAll(events);


        if(!mRectEvents.isEmpty()){
            //将类按开始时间排序
            Collections.sort(mRectEvents, new Comparator<Event>() {
                @Override
                public int compare(Event o1, Event o2) {
                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                }
            });
            // Walks events in start order and adds each to the first column whose hasInterSection
            // check is false; only when every column reports true is a new column opened. Example:
            // 9-10, 9:30-11 and 10-12 give columns [9-10, 10-12] and [9:30-11] if touching end and
            // start are not counted as intersecting.
            for(Event event : mRectEvents){
                if(outEvents.isEmpty()){
                    OutEvent outEvent = new OutEvent();
                    outEvent.addEvent(event);
                    outEvents.add(outEvent);
                }else{
                    boolean isNeed = false;
                    for(OutEvent outEvent : outEvents){
                        if (!outEvent.hasInterSection(event)) {
                            outEvent.addEvent(event);
                            isNeed = false;
                            break;
                        } else {
                            isNeed = true;
                        }
                    }
                    if(isNeed){
                        OutEvent outEvent = new OutEvent();
                        outEvent.addEvent(event);
                        outEvents.add(outEvent);
                    }

                }
            }
        }
        invalidate();
    }

    /**
     * Filled only by setEvents; column i in this list is drawn as the i-th box column.
     */
    private List<OutEvent> outEvents = new ArrayList<>();//按列分组、组内互不相交的事件列表
    private void drawEvents(Canvas canvas) {
        if(mRectEvents == null || mRectEvents.isEmpty()){
            return;
        }

        // Number of columns, at least 1 whenever there are events to draw.
        int row = 1;
        if(outEvents.size()>1){
            row = outEvents.size();
        }
        //计算每个矩形div宽度
        float rectWidth = (getMeasuredWidth()-mTimeTextWidth - mMarginBetweenTextAndLine -mContentLeftPadding -(mRectLeftLineWidth+mRectMargin)*row)*1f/row;
        float startX = mTimeTextWidth + mMarginBetweenTextAndLine + mContentLeftPadding;

        for(int i = 0 ; i < row ; i ++){
            List<Event> events = outEvents.get(i).getEvents();
            for(Event event : events){
                //提醒、普通日程颜色
                mRectPaint.setColor(event.getRectBgColor());
                mTitlePaint.setColor(event.getTitleColor());
                mContentPaint.setColor(event.getContentColor());
                mRectLeftLinePaint.setColor(event.getRectLeftLineColor());

                // Continuing the example, with startX 70 column 0 starts its left line at 76 and
                // column 1 at 70+499+12 = 581; the box itself begins one line width further right.
                float rectLeft = startX+(mRectLeftLinePaint.getStrokeWidth()+rectWidth)*i+mRectMargin*(i+1);
                RectF rect = new RectF();
                rect.left = rectLeft+mRectLeftLinePaint.getStrokeWidth();
                rect.right = rect.left+rectWidth;

                Calendar calendar = Calendar.getInstance();
                // Only the hour and minute of the start and end are used, so the date part of the
                // timestamps does not affect placement.
                calendar.setTime(new Date(event.getStartTime()));
                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                int startMinute = calendar.get(Calendar.MINUTE);
                rect.top = mTimeTextHeight / 2f+mCurrentOrigin.y+mMinuteHeight*(startHour*60+startMinute);

                calendar.setTime(new Date(event.getEndTime()));
                int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                int endMinute = calendar.get(Calendar.MINUTE);
                rect.bottom = mTimeTextHeight / 2f+mCurrentOrigin.y+mMinuteHeight*(endHour*60+endMinute);
                // All-day events stretch to the end of the day, and any bottom past 24:00 is cut
                // there.
                if(event.isAllDay()){
                    rect.bottom = mTimeTextHeight / 2f+mCurrentOrigin.y+mHourHeight*24;
                }
                if(rect.bottom>mTimeTextHeight / 2f+mCurrentOrigin.y+mHourHeight*24){
                    rect.bottom = mTimeTextHeight / 2f+mCurrentOrigin.y+mHourHeight*24;
                }
                // An event whose end time of day is not after its start, such as one ending at
                // 00:00, is not drawn and keeps its previous rect.
                if(rect.top<rect.bottom){
                    //先绘制矩形左边线条颜色
                    canvas.drawRect(new RectF(rectLeft,rect.top,rect.left,rect.bottom),mRectLeftLinePaint);
                    // The stored rect is what onSingleTapConfirmed tests taps against.
                    event.setRectF(rect);
                    canvas.drawRect(rect,mRectPaint);//绘制矩形

                    StaticLayout titleLayout ;
                    canvas.save();
                    canvas.translate(rect.left+mRectLeftPadding,rect.top+mRectTopPadding);
                    titleLayout = new StaticLayout(ScheduleUtils.getScheduleSubject(getContext(), event.getTitle(), event.isMeeting()),mTitlePaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                    // If the wrapped title is taller than the box, the title is ellipsized to
                    // about as many widths of text as lines fit, then shrunk again while still too
                    // tall. Example: box height 100, top padding 18 and line height 40 allow 2.05
                    // lines, so the text is cut to 2.05 box widths of pixels.
                    if(titleLayout.getHeight() > rect.height()-mRectTopPadding){
                        //总高度大于框高度
                        float lineHeight = titleLayout.getHeight()*1f/titleLayout.getLineCount();
                        float count = (rect.height()-mRectTopPadding)/lineHeight;
                        CharSequence text = TextUtils.ellipsize(ScheduleUtils.getScheduleSubject(getContext(), event.getTitle(), event.isMeeting()),mTitlePaint,count*(rect.width()-mRectLeftPadding), TextUtils.TruncateAt.END);
                        titleLayout = new StaticLayout(text,mTitlePaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                        // Each pass lowers the line budget by the overflow measured in lines; the
                        // loop stops once the layout is one line or fits the box height.
                        while (titleLayout.getHeight()>lineHeight && titleLayout.getHeight() > rect.height()){
                            count -= (titleLayout.getHeight()-(rect.height()-mRectTopPadding))/lineHeight;
                            text = TextUtils.ellipsize(ScheduleUtils.getScheduleSubject(getContext(), event.getTitle(), event.isMeeting()),mTitlePaint,count*(rect.width()-mRectLeftPadding), TextUtils.TruncateAt.END);
                            titleLayout = new StaticLayout(text,mTitlePaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                        }
                    }
                    titleLayout.draw(canvas);
                    canvas.restore();

                    StaticLayout contentLayout;
                    if(event.isShowDetail()){
                        // Space left under the title after the top padding and a further
                        // third-of-padding gap.
                        float contentHeight = rect.height()-titleLayout.getHeight()-mRectTopPadding-mRectTopPadding/3;

                        contentLayout = new StaticLayout(ScheduleUtils.getScheduleLocation(getContext(),event.getContent()),mContentPaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                        float oneLineHeight = contentLayout.getHeight()*1f/contentLayout.getLineCount();
                        // Content is drawn only when more than one line's height remains, and is
                        // ellipsized the same way as the title.
                        if(contentHeight>0 && contentHeight>oneLineHeight){

                            canvas.save();
                            canvas.translate(rect.left+mRectLeftPadding,rect.top+titleLayout.getHeight()+mRectTopPadding+mRectTopPadding/3);
                            float availLineCount = contentHeight/oneLineHeight;
                            if(availLineCount>1){
                                //大于1行
                                Log.d(TAG,"availLineCount:"+availLineCount);
                                CharSequence contentStr = TextUtils.ellipsize(ScheduleUtils.getScheduleLocation(getContext(),event.getContent()),mContentPaint,availLineCount*(rect.width()-mRectLeftPadding), TextUtils.TruncateAt.END);
                                contentLayout = new StaticLayout(contentStr,mContentPaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                                // Shrinks the budget by the overflow in lines until the content
                                // fits or is down to one line.
                                while (contentLayout.getHeight() > oneLineHeight && contentLayout.getHeight() > contentHeight){
                                    availLineCount -= (contentLayout.getHeight()-contentHeight)/oneLineHeight;
                                    contentStr = TextUtils.ellipsize(ScheduleUtils.getScheduleLocation(getContext(),event.getContent()),mContentPaint,availLineCount*(rect.width()-mRectLeftPadding), TextUtils.TruncateAt.END);
                                    contentLayout = new StaticLayout(contentStr,mContentPaint,(int)(rect.width()-mRectLeftPadding),Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
                                }
                            }

                            contentLayout.draw(canvas);
                            canvas.restore();
                        }
                    }

                }
            }
        }
    }

    /**
     * Selected date for the current-time line; month is zero-based as in Calendar.
     */
    public void setSelectDate(int year,int month,int day){
        this.mSelectYear = year;
        this.mSelectMonth = month;
        this.mSelcetDay = day;
        invalidate();
    }

    private void drawCurTimeLine(Canvas canvas){
        //检查选择的日期是否等于当前日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only today gets the current-time line.
        if(year!=mSelectYear || month != mSelectMonth || day != mSelcetDay){
            return;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Same minute-to-pixel mapping as the event boxes, so the line lines up with them.
        float startY = mTimeTextHeight / 2f+mCurrentOrigin.y+mMinuteHeight*(hour*60+minute);

        //起始点
        float startX = mLeftPadding + mTimeTextWidth+mMarginBetweenTextAndLine-ScreenUtils.dp2px(getContext(),5);

        // The line starts 5dp left of the grid and the dot is drawn just left of that start.
        canvas.drawLine(startX,startY,getWidth(),startY,mCurTimePaint);
        canvas.drawCircle(startX-mCurTimePointRadius,startY,mCurTimePointRadius ,mCurTimePaint);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnEventClickListener(OnEventClickListener listener){
        this.mEventClickListener = listener;
    }


    //一天的日程点击事件
    private OnEventClickListener mEventClickListener;
    /**
     * Called from a confirmed single tap once per event whose drawn box contains the touch point.
     */
    public interface OnEventClickListener {
        void onEventClick(Event event);
    }

}
