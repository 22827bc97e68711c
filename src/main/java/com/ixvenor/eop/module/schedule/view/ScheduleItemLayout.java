/*
 * Builds one schedule row in a ConstraintLayout, entirely in code: a start time, a small dot, a
 * title, a location with an icon, an end time under the start time, and a free/busy label that can
 * take the place of the details. The constructor calls initViews once, which creates the children
 * and links them by fixed integer ids. setData then fills them from a CalendarViewPOListBean and
 * sets visibility and colours by ownership, permission, expiry and validity. The click listener
 * reads the same bean, so setData must run before the row is clicked. addBaseLineView and
 * removeBaseLineView add or remove a dashed divider and set the bottom padding to match.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Date;

/**
 * ScheduleItemLayout 用于展示日程详情，由TextView和ImageView组件组成
 */
public class ScheduleItemLayout extends ConstraintLayout {
    protected Context mContext;//上下文

    //变量
    private int mIvPointSize = 0;//圆点ImageView的宽高（单位：px）
    private int mDp12_To_px = 0;//12dp以对应的px
    private int mDp14_To_px = 0;//14dp以对应的px

    //资源Id
    private int mIvPointId = 1;//圆点ImageView的资源Id
    /**
     * Together with mIvPointId, these integer ids are given to the children with setId so the
     * layout params below can refer to siblings. They only need to be unique inside this layout.
     */
    private int mTvTitleId = 2;//标题TextView的资源Id
    private int mTvCreateTimeId = 3;//创建时间TextView的资源Id
    private int mTvLocationId = 4;//地点TextView的资源Id
    private int mTvEndTimeId = 5;//结束时间TextView的资源Id

    //组件和数据源
    private ImageView mIvPoint;//圆点图标
    private TextView mTvTitle;//标题
    private TextView mTvLocation;//地点
    private TextView mTvStartTime;//开始时间
    private TextView mTvEndTime;//结束时间
    private TextView mTvShareCalendarState;//共享日程状态：空闲、占用、无权限查看、其他

    /**
     * Created by addBaseLineView and cleared by removeBaseLineView; null means no divider is
     * attached.
     */
    private View mBaseLineView = null;//底部虚线，用于分隔多个日程
    /**
     * Set only by setData and read by the click listener. It stays null until setData receives a
     * non-null bean.
     */
    private CalendarViewPOListBean mScheduleMsg;//当前日程条目

    public ScheduleItemLayout(Context context) {
        this(context, null);
    }

    public ScheduleItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // The background is set here in the constructor, so a subclass that overrides initViews
        // still gets it.
        setBackgroundColor(Color.parseColor("#FFF6F6FA"));

        // mContext is assigned before this call because initViews reads it, and so does any
        // subclass override.
        initViews();
    }


    protected void initViews() {
        mIvPointSize = ScreenUtils.dp2px(mContext, 6);

        mDp12_To_px = ScreenUtils.dp2px(mContext, 12);
        mDp14_To_px = ScreenUtils.dp2px(mContext, 14);

        // Bottom padding starts at 0. Callers then pick either the divider (bottom padding 0) or
        // setPaddingForAll / removeBaseLineView (12dp bottom padding).
        setPadding(mDp12_To_px, mDp12_To_px, mDp12_To_px, 0);


        TypedValue value = new TypedValue();
        // Resolves the theme attribute home_new2 to a style resource id, and the four text sizes
        // are read from that style. Indexes 0 to 3 follow the order of resourceArray. A missing
        // entry falls back to the given pixel default: 16, 12, 14 and 13 px.
        getContext().getTheme().resolveAttribute(R.attr.home_new2, value, true);

        int[] resourceArray = new int[]{R.attr.home_new2, R.attr.contact_top, R.attr.dt_kind_tv, R.attr.calendar_time2};
        TypedArray typedArray = getContext().obtainStyledAttributes(value.resourceId, resourceArray);
        int sizeTvTitle = typedArray.getDimensionPixelSize(0, 16);
        int sizeTvLocation = typedArray.getDimensionPixelSize(1, 12);
        int sizeTvStartTime = typedArray.getDimensionPixelSize(2, 14);
        int sizeTvEndTime = typedArray.getDimensionPixelSize(3, 13);
        // Recycled straight away because the sizes are already copied into locals.
        typedArray.recycle();


//       一、开始时间
        ConstraintLayout.LayoutParams layoutParamsTvTime = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The start time sits at the top left, 12dp inside the left padding. The other views are
        // placed relative to it or to the title.
        layoutParamsTvTime.leftToLeft = LayoutParams.PARENT_ID;
        layoutParamsTvTime.topToTop = LayoutParams.PARENT_ID;
        layoutParamsTvTime.leftMargin = mDp12_To_px;
        mTvStartTime = new TextView(mContext);
        mTvStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTvStartTime);
        mTvStartTime.setTextColor(Color.parseColor("#268BF0"));
        mTvStartTime.setId(mTvCreateTimeId);
        addView(mTvStartTime, layoutParamsTvTime);


//       二、圆点图标
        ConstraintLayout.LayoutParams layoutParamsIvPoint = new ConstraintLayout.LayoutParams(mIvPointSize, mIvPointSize);

        // The dot is 6dp square and sits 64dp to the right of the start time, with its bottom
        // aligned to the start time's bottom.
        mIvPoint = new ImageView(mContext);
        mIvPoint.setScaleType(ImageView.ScaleType.FIT_XY);//图片拉伸填充
        mIvPoint.setId(mIvPointId);

        // An oval with a vertical two-colour gradient. setData later covers it with a solid colour
        // filter.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize(mIvPointSize, mIvPointSize);
        int[] mColorsLine = {Color.parseColor("#4DA6FE"), Color.parseColor("#2288EE")};
        gd.setColors(mColorsLine);
        gd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mIvPoint.setBackground(gd);

        layoutParamsIvPoint.topToTop = LayoutParams.PARENT_ID;
        layoutParamsIvPoint.leftToRight = mTvCreateTimeId;
        layoutParamsIvPoint.leftMargin = ScreenUtils.dp2px(mContext, 64);
        layoutParamsIvPoint.bottomToBottom = mTvCreateTimeId;

        addView(mIvPoint, layoutParamsIvPoint);

//       三、标题
        ConstraintLayout.LayoutParams layoutParamsTvTitle = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

        // Width 0 with left and right constraints makes the title fill the space from 8dp past the
        // dot to the parent's right edge. A long title therefore ends in an ellipsis on a single
        // line.
        layoutParamsTvTitle.topToTop = LayoutParams.PARENT_ID;
        layoutParamsTvTitle.leftToRight = mIvPointId;
        layoutParamsTvTitle.leftMargin = ScreenUtils.dp2px(mContext, 8);
        layoutParamsTvTitle.rightToRight = LayoutParams.PARENT_ID;


        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTvTitle);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setId(mTvTitleId);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setPadding(0, 0, 0, 0);
        addView(mTvTitle, layoutParamsTvTitle);


        //       四、地点
        ConstraintLayout.LayoutParams layoutParamsTvLocation = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // The location starts 62dp after the start time, while the title starts 64 + 6 + 8 = 78dp
        // after it. The location's icon therefore sits left of the title's text column. The
        // location reaches to the title's right edge and sits 4dp below it.
        layoutParamsTvLocation.leftToRight = mTvCreateTimeId;
        layoutParamsTvLocation.leftMargin = ScreenUtils.dp2px(mContext, 62);
        layoutParamsTvLocation.rightToRight = mTvTitleId;
        layoutParamsTvLocation.topToBottom = mTvTitleId;
        layoutParamsTvLocation.topMargin = ScreenUtils.dp2px(mContext, 4);

        mTvLocation = new TextView(mContext);
        mTvLocation.setId(mTvLocationId);
        mTvLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTvLocation);
        mTvLocation.setSingleLine(true);
        mTvLocation.setEllipsize(TextUtils.TruncateAt.END);
        mTvLocation.setCompoundDrawablesWithIntrinsicBounds(com.jallaza.oaapp.R.drawable.schedule_location, 0, 0, 0);
        mTvLocation.setCompoundDrawablePadding(ScreenUtils.dp2px(mContext, 6));
        mTvLocation.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int color9 = Color.parseColor("#999999");
        mTvLocation.setTextColor(color9);
        addView(mTvLocation, layoutParamsTvLocation);

//       五、结束时间

        ConstraintLayout.LayoutParams layoutParamsTvEndTime = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The end time shares the location row's top and the start time's left edge, so it appears
        // directly under the start time.
        layoutParamsTvEndTime.topToTop = mTvLocationId;
        layoutParamsTvEndTime.leftToLeft = mTvCreateTimeId;

        mTvEndTime = new TextView(mContext);
        mTvEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTvEndTime);
        mTvEndTime.setTextColor(color9);
        mTvEndTime.setId(mTvEndTimeId);
        addView(mTvEndTime, layoutParamsTvEndTime);

        //       六、共享日程状态：空闲、占用、无权限查看、其他
        mTvShareCalendarState = new TextView(mContext);
        // The free/busy label is centred vertically in the row, 95dp from the left. Its size is a
        // fixed 16dp, not read from the theme.
        mTvShareCalendarState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ConstraintLayout.LayoutParams layoutParamsTvShareState = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParamsTvShareState.topToTop = LayoutParams.PARENT_ID;
        layoutParamsTvShareState.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParamsTvShareState.leftToLeft = LayoutParams.PARENT_ID;
        layoutParamsTvShareState.leftMargin = ScreenUtils.dp2px(mContext, 95);
        mTvShareCalendarState.setVisibility(VISIBLE);//配置好各控件属性后，由setData方法控制各控件显示/隐藏
        addView(mTvShareCalendarState, layoutParamsTvShareState);


        //给添加进此view中的日程添加监听
        setOnClickListener(v -> {
            // A click before setData has stored a bean records the click event and then throws
            // IllegalArgumentException.
            if (mScheduleMsg == null) {
                IllegalArgumentException e = new IllegalArgumentException("mScheduleMsg variable can not be null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw e;
            }

            // Details open when the bean's email equals "self" or roleStatus is "1". A roleStatus
            // of "0" shows the no-permission dialog for that email. Any other value only records
            // the click below.
            String roleStatus = mScheduleMsg.getRoleStatus();
            if (TextUtils.equals(mScheduleMsg.getEmail(), "self")
                    || (!TextUtils.isEmpty(roleStatus) && "1".equals(roleStatus))) {//自己的日程或有查看权限
                ScheduleUtils.toScheduleDetail(mContext, mScheduleMsg.getUniqueId(),
                        mScheduleMsg.isMeeting(),mScheduleMsg.getLinkUrl(),ScheduleUtils.isSelfSchedule(mScheduleMsg));
            } else if ("0".equals(roleStatus)) {//他人的日程且无查看权限
                ScheduleUtils.showNoRolesDialog(mContext, mScheduleMsg.getEmail());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置日程数据并刷新各控件
     */
    public void setData(CalendarViewPOListBean scheduleMsg) {
        // A null bean is ignored, so the previous data and click target stay in place.
        if(scheduleMsg == null)return;
        mScheduleMsg = scheduleMsg;

        // All-day items show the all_day string in place of the start time and clear the end time.
        if(mScheduleMsg.isAllDay()){
            mTvStartTime.setText(mContext.getString(R.string.all_day));
            mTvEndTime.setText("");
        }else{
            mTvStartTime.setText(mScheduleMsg.getStartStr());
            mTvEndTime.setText(mScheduleMsg.getEndStr());
        }

        // Expiry compares getEnd() with the current time in epoch milliseconds. An item whose end
        // equals now counts as not expired in both branches.
        Date currentDate = new Date();//当前时间

        if (!ScheduleUtils.isSelfSchedule(mScheduleMsg) && "0".equals(mScheduleMsg.getRoleStatus())) {//他人的日程且没有查看权限，则只显示空闲/占用状态，其他内容不显示
            // INVISIBLE rather than GONE keeps the title and location in the layout, because the
            // end time and the divider are constrained to the location row.
            mIvPoint.setVisibility(View.INVISIBLE);
            mTvTitle.setVisibility(View.INVISIBLE);
            mTvLocation.setVisibility(View.INVISIBLE);
            //共享日程状态
            mTvShareCalendarState.setVisibility(View.VISIBLE);
            String shareCalendarStateStr = ScheduleUtils.getShareCalendarStateStr(mContext, mScheduleMsg.getFreeBusyStatus());
            mTvShareCalendarState.setText(shareCalendarStateStr);
            mTvShareCalendarState.setTextColor(ScheduleUtils.getShareCalendarStateColor(mContext, mScheduleMsg.getFreeBusyStatus()));

            if (mScheduleMsg.getEnd() < currentDate.getTime() || !mScheduleMsg.isValid()) {//对于过期日程或无效日程，相关文字都显示灰色
                // This grey also replaces the free/busy colour that was just set.
                int color = ContextCompat.getColor(mContext, R.color.list_text_subTitle);
                mTvTitle.setTextColor(color);
                mTvStartTime.setTextColor(color);
                mTvShareCalendarState.setTextColor(color);
            } else {
                // Resets the normal colours because setData may run again on a row that an earlier
                // call turned grey.
                mTvTitle.setTextColor(Color.parseColor("#333333"));
                mTvStartTime.setTextColor(Color.parseColor("#268BF0"));
            }

        } else {//自己的日程或有查看权限的日程

            mIvPoint.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvLocation.setVisibility(View.VISIBLE);
            mTvShareCalendarState.setVisibility(View.GONE);//显示日程详情时，该控件不显示

            String title = ScheduleUtils.getScheduleSubject(getContext(), mScheduleMsg.getSubject(), mScheduleMsg.isMeeting());
            mTvTitle.setText(title);
            String location = mScheduleMsg.getLocation();
            // A null or empty location falls back to the no_meeting_room string, so the location
            // row is never blank.
            if (TextUtils.isEmpty(location)) {
                location = mContext.getString(com.jallaza.oaapp.R.string.no_meeting_room);
            }
            mTvLocation.setText(location);

//            圆点图标颜色
            int colorOrange = Color.parseColor("#FAA826");
            // The dot is orange unless the item is the user's own meeting with response type
            // Accept or Organizer, which makes it blue.
            int color = colorOrange;
            String myResponseType = scheduleMsg.getMyResponseType();
            if (ScheduleUtils.isSelfSchedule(mScheduleMsg) && mScheduleMsg.isMeeting() && ("Accept".equals(myResponseType) || "Organizer".equals(myResponseType))) {
                int colorBlue = Color.parseColor("#2288EE");
                color = colorBlue;
            }

            // The filter goes on the same background drawable, and SRC_OVER paints the solid
            // colour over the gradient. A later call replaces it with the new colour.
            Drawable drawable = mIvPoint.getBackground();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            mIvPoint.setBackground(drawable);

            // The dot's visibility is decided in two steps. First, an expired or invalid item
            // hides the dot and greys the title and start time. Then the check below hides the dot
            // for anything that is not the user's own meeting. The dot therefore shows only for
            // the user's own meetings that are valid and not expired.
            if (mScheduleMsg.getEnd() >= currentDate.getTime() && mScheduleMsg.isValid()) {//未过期的日程
                mIvPoint.setVisibility(VISIBLE);
                mTvTitle.setTextColor(Color.parseColor("#333333"));
                mTvStartTime.setTextColor(Color.parseColor("#268BF0"));
            } else {
                int day = ContextCompat.getColor(mContext, R.color.list_text_subTitle);
                mIvPoint.setVisibility(INVISIBLE);//如果过期，则不显示
                mTvTitle.setTextColor(day);
                mTvStartTime.setTextColor(day);
            }

            //非会议日程或非自己的日程不显示圆点
            if (!mScheduleMsg.isMeeting() || !ScheduleUtils.isSelfSchedule(mScheduleMsg)) {
                mIvPoint.setVisibility(View.INVISIBLE);
            }
        }


    }


    /**
     * Adds a 2dp-high dashed divider 12dp below the location row and sets the bottom padding to 0
     * so the divider closes the row. Later calls only reset the padding.
     */
    public void addBaseLineView() {
        setPadding(mDp12_To_px, mDp12_To_px, mDp12_To_px, 0);
        if (mBaseLineView != null) return;

        mBaseLineView = new View(mContext);
        GradientDrawable temp = new GradientDrawable();
        temp.setShape(GradientDrawable.RECTANGLE);
        // A 1dp light-grey stroke made of 3dp dashes with 2dp gaps.
        temp.setStroke(ScreenUtils.dp2px(mContext, 1), Color.parseColor("#EAEAEA"), ScreenUtils.dp2px(mContext, 3), ScreenUtils.dp2px(mContext, 2));
        mBaseLineView.setBackground(temp);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(mContext, 2));
        layoutParams.topToBottom = mTvLocationId;
        layoutParams.topMargin = mDp12_To_px;

        mBaseLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        addView(mBaseLineView, layoutParams);
    }

    /**
     * 移除底部虚线，并设置较统一的Padding值
     */
    public void removeBaseLineView() {
        if (mBaseLineView != null) {
            removeView(mBaseLineView);
            // Clearing the field lets a later addBaseLineView create a new divider.
            mBaseLineView = null;
        }
        setPadding(mDp12_To_px, mDp12_To_px, mDp12_To_px, mDp12_To_px);
    }

    /**
     * Gives the row a 12dp bottom padding without touching the divider. The list layout uses it
     * for its last row.
     */
    public void setPaddingForAll() {
        setPadding(mDp12_To_px, mDp12_To_px, mDp12_To_px, mDp12_To_px);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
