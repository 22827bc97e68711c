/*
 * Feeds a home-screen RecyclerView whose rows are placed by position: a top-app strip at 0, one
 * row per work entity, a More row, a news title and banner, a calendar title and schedule, a
 * recommend title, and one row per recommended item. The is* position tests choose each row's view
 * type, onCreateViewHolder inflates or builds the matching view, and onBindViewHolder hands each
 * type to a deal* method that fills it from adapter state. Owners push new data through setData,
 * setCalendarData, setCommendData, resetData and the error setters, which update that state and
 * notify positions derived from the work-table size. The bound banner, schedule layout and top-app
 * container are kept in fields so later updates reach them without a full rebind.
 */
package com.ixvenor.eop.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.count.CountView;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.ixvenor.eop.module.recommend.RecommendActivity;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.view.HomeScheduleLayout;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleMainActivity;
import com.ixvenor.eop.module.workbench.activity.WokTableDragListActivity;
import com.ixvenor.eop.module.workbench.workmodule.QuickStartManager;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.ixvenor.eop.utils.ThemeUtil;
import com.ixvenor.eop.view.widget.BannerView;
import com.ixvenor.eop.view.widget.HomeStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Row layout with W work entities and R recommendations: 0 top app, 1..W work items, W+1 More, W+2
 * news title, W+3 news banner, W+4 calendar title, W+5 schedule, W+6 recommend title, W+7..W+6+R
 * recommend items. For example, W=3 and R=2 give 12 rows, with the recommend items at 10 and 11.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.VH> {
    private static final String TAG = "HomeAdapter";

    /**
     * Chinese and English type names given to a banner built from topNews when the server sends no
     * banner list.
     */
    private static final String DEFAULTNEWSTYPEC = "新闻";
    private static final String DEFAULTNEWSTYPEE = "News";
    /*除了工作台以外的固定条目*/
    private static final int FIXEDITEMS_COUNT = 7;
    /**
     * View type ids for the fixed section rows; they only need to differ from each other and from
     * the work-area types 0 to 2.
     */
    private static final int HOME_NEWS_TITLE = 6;
    private static final int HOME_NEWS_CONTENT = 7;
    private static final int HOME_RECOMMEND_CONTENT = 8;
    private static final int HOME_RECOMMEND_TITLE = 9;
    private static final int HOME_CALENDAR_TITLE = 10;
    private static final int HOME_CALENDAR_CONTENT = 11;
    /**
     * 工作台条目相关的常量
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * The More row shares the work item layout and width; only its binding differs.
     */
    private static final int ITEM_VIEW_TYPE_ITEM_MORE = 2;
    private static final int ITEM_VIEW_TOPAPP = 0;
    private Context context;
    /**
     * Width in pixels applied to every work item and More row; the constructor stores its argument
     * minus 2.
     */
    private int itemWith;
    /**
     * Held by reference, so resetData's clear and addAll also change the list the caller passed
     * in.
     */
    private List<NewWorkEntity> mWorkTables;
    /**
     * Unread counts keyed by a work entity's Android access url; read on each work item bind, so
     * refreshWorktableRange must follow setUnreadNums for the badges to change.
     */
    private Map<String, Integer> unReadNums;
    private HomeBean.TopNewsBean topNews;
    private boolean loading = true;
    /**
     * Stays true until setCommendError; while true an empty recommend section shows the default
     * status view instead of the error layout.
     */
    private boolean commendLoading = true;
    /**
     * Set by showCanlendarError; with no events and no successful request, the schedule bind then
     * shows the error layout instead of loading.
     */
    private boolean isError = false;
    /**
     * True once a schedule request succeeded, so an empty event list is shown as empty rather than
     * as loading or error.
     */
    private boolean isScheduleReqSucc = false;
    /**
     * Container of the top-app entries, captured on the top-app bind; updateTopApp does nothing
     * until that bind has run.
     */
    private LinearLayout mLinearLayout;
    private List<HomeBean.TopAppBean> mTopAppBeans = new ArrayList<>();
    /**
     * The adapter's own copy; setCalendarData clears and refills it rather than replacing it.
     */
    private List<CalendarViewPOListBean> calendarViewPOLists = new ArrayList<>();
    /**
     * Captured on the schedule bind so showCanlendarError can switch it to the error layout at
     * once.
     */
    private HomeScheduleLayout scheduleLayout;
    /**
     * Banner items shown in the news row; replaced by setData only when a non-empty list arrives.
     */
    private List<HomeBean.BannerInfoBean> homeNews = new ArrayList<>();
    /**
     * Retry callback with no null check, so setOnHomeErrorRetry has to run before a retry can be
     * tapped.
     */
    private ErrorRetry mErrorRetry;

    private BannerView bannerView;

    /**
     * Builds the initial state; homeBean, calendarBeans and mRecommendBeanList may be null and
     * then leave the defaults in place, while mWorkTables must be non-null because the position
     * methods read its size.
     */
    public HomeAdapter(Context context, int itemWith, List<NewWorkEntity> mWorkTables, HomeBean homeBean, List<CalendarViewPOListBean> calendarBeans, List<RecommendBean.LabelContentBean> mRecommendBeanList) {
        this.mWorkTables = mWorkTables;
        this.context = context;
        this.itemWith = itemWith - 2;
        if (homeBean != null) {
            if (homeBean.getTopNews() != null) {
                this.topNews = homeBean.getTopNews();
            }
            if (homeBean.getTopApp() != null) {
                this.mTopAppBeans = homeBean.getTopApp();
            }

            // A non-empty banner list wins; otherwise topNews becomes a single banner, and with
            // neither the banner row gets an empty list.
            List<HomeBean.BannerInfoBean> bannerInfo = homeBean.getBannerInfo();
            if (bannerInfo != null && bannerInfo.size() > 0) {
                homeNews = bannerInfo;
            } else {
                HomeBean.TopNewsBean topNews = homeBean.getTopNews();
                if (topNews != null) {
                    HomeBean.BannerInfoBean bannerInfoBean = topNewsToBanner(topNews);
                    homeNews.add(bannerInfoBean);
                }
            }
        }
        // Copies into the adapter's own list, so later changes to the caller's list do not shift
        // rows without a notify.
        if (mRecommendBeanList != null) {
            this.mRecommendBeanList.clear();
            this.mRecommendBeanList.addAll(mRecommendBeanList);
        }
        if (calendarBeans != null) {
            this.calendarViewPOLists.clear();
            this.calendarViewPOLists.addAll(calendarBeans);
        }
    }

    /**
     * Copies title, date, link and picture from the top news and fills the type names with the
     * default news labels.
     */
    private HomeBean.BannerInfoBean topNewsToBanner(HomeBean.TopNewsBean bean) {
        HomeBean.BannerInfoBean bannerInfoBean = new HomeBean.BannerInfoBean();
        bannerInfoBean.setTitle(bean.getTitle());
        bannerInfoBean.setDate(bean.getDate());
        bannerInfoBean.setLink(bean.getLink());
        bannerInfoBean.setPicUrl(bean.getPicUrl());
        bannerInfoBean.setTypeName(DEFAULTNEWSTYPEC);
        bannerInfoBean.setTypeEnName(DEFAULTNEWSTYPEE);
        return bannerInfoBean;
    }

    /**
     * Field initializers run before the constructor body whatever their place in the source, so
     * this list already exists when the constructor fills it.
     */
    private List<RecommendBean.LabelContentBean> mRecommendBeanList = new ArrayList<>();

    /**
     * The tests are checked in order and every position from 0 to getItemCount()-1 matches one;
     * any other position throws.
     */
    @Override
    public int getItemViewType(int position) {
        if (isTopApp(position)) {
            return ITEM_VIEW_TOPAPP;
        } else if (isWorkItem(position)) {
            return ITEM_VIEW_TYPE_ITEM;
        } else if (isMore(position)) {
            return ITEM_VIEW_TYPE_ITEM_MORE;
        } else if (isNewsTitle(position)) {
            return HOME_NEWS_TITLE;
        } else if (isNewsContent(position)) {
            return HOME_NEWS_CONTENT;
        } else if (isCalendarTitle(position)) {
            return HOME_CALENDAR_TITLE;
        } else if (isCalendarContent(position)) {
            return HOME_CALENDAR_CONTENT;
        } else if (isRecommendTitle(position)) {
            return HOME_RECOMMEND_TITLE;
        } else if (isRecommendContent(position)) {
            return HOME_RECOMMEND_CONTENT;
        } else {
            throw new IllegalStateException("");
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TOPAPP:
                // Work rows get a fixed width from itemWith; the banner and schedule rows are
                // built in code and fill the parent's width.
                View topApp = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_layout, parent, false);
                return new VH(topApp);
            case ITEM_VIEW_TYPE_ITEM_MORE:
            case ITEM_VIEW_TYPE_ITEM: {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.eop_main_home_item, parent, false);
                inflate.setLayoutParams(new ViewGroup.LayoutParams(itemWith, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new VH(inflate);
            }
            case HOME_NEWS_TITLE: {
                //首页新闻标题
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_head, parent, false);
                TextView textView = inflate.findViewById(R.id.home_head_title);
                textView.setText(com.jallaza.im.R.string.home_title_news);
                return new VH(inflate);
            }
            case HOME_NEWS_CONTENT: {
                //首页新闻内容
                BannerView bannerView = new BannerView(context);
                bannerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new VH(bannerView);
            }
            case HOME_CALENDAR_TITLE: {
                //日程标题
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_head, parent, false);
                TextView textView = inflate.findViewById(R.id.home_head_title);
                // The calendar header reuses the news header layout but hides its top margin view.
                inflate.findViewById(R.id.news_magin).setVisibility(View.GONE);
                textView.setText(R.string.home_title_calendar);
                return new VH(inflate);
            }
            case HOME_CALENDAR_CONTENT: {
                //日程内容
                HomeScheduleLayout scheduleLayout = new HomeScheduleLayout(context);
                scheduleLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new VH(scheduleLayout);
            }
            case HOME_RECOMMEND_TITLE: {
                //推荐信息标题
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_head, parent, false);
                TextView textView = inflate.findViewById(R.id.home_head_title);
                textView.setText(com.jallaza.im.R.string.home_title_recommend);
                return new VH(inflate);
            }
            case HOME_RECOMMEND_CONTENT: {
                //推荐信息内容
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
                return new VH(inflate);
            }
            default:
                throw new IllegalStateException("无效的ViewType");
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Dispatches on the holder's view type; work items and More share one method that tells
        // them apart by position.
        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TOPAPP:
                dealTopApp(holder);
                break;
            case ITEM_VIEW_TYPE_ITEM_MORE:
            case ITEM_VIEW_TYPE_ITEM:
                dealWorkItemAndMore(holder, position);
                break;
            case HOME_NEWS_TITLE:
                dealNewsTitle(holder);
                break;
            case HOME_NEWS_CONTENT:
                dealHomeNewsContent(holder);
                break;
            case HOME_CALENDAR_TITLE:
                dealCalandarTitle(holder);
                break;
            case HOME_CALENDAR_CONTENT:
                dealCalendarContent(holder);
                break;
            case HOME_RECOMMEND_TITLE:
                dealnewRecommendTitle(holder);
                break;
            case HOME_RECOMMEND_CONTENT:
                dealNewRecommendContent(holder, position);
                break;
            default:
                break;
        }
    }


    /**
     * True for W+7 through W+6+R; with R=0 the range is empty, so no row is a recommend item.
     */
    public boolean isRecommendContent(int position) {
        int recommendSize = mRecommendBeanList.size();
        int newsContentPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return newsContentPosition - 1 < position && position < newsContentPosition - 1 + recommendSize + 1;
    }

    /**
     * newsContentPosition is W+7 in each of these tests, so the recommend title is W+6, the
     * schedule W+5, the calendar title W+4, the banner W+3 and the news title W+2.
     */
    public boolean isRecommendTitle(int position) {
        int newsContentPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return position == newsContentPosition - 1;
    }

    public boolean isCalendarContent(int position) {
        int newsContentPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return position == newsContentPosition + 1 - 3;
    }

    public boolean isCalendarTitle(int position) {
        int newsContentPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return position == newsContentPosition + 1 - 4;
    }

    public boolean isNewsContent(int position) {
        int newsPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return position == newsPosition + 1 - 5;
    }

    public boolean isNewsTitle(int position) {
        int newsPosition = mWorkTables.size() + FIXEDITEMS_COUNT;
        return position == newsPosition + 1 - 6;
    }

    /**
     * The More row comes right after the last work item; with W=0 it sits at position 1.
     */
    public boolean isMore(int position) {
        return position == mWorkTables.size() + 1;
    }

    /**
     * Work items occupy 1..W, so position p maps to mWorkTables.get(p-1).
     */
    public boolean isWorkItem(int position) {
        return position > 0 && position < mWorkTables.size() + 1;
    }

    public boolean isTopApp(int position) {
        return position == 0;
    }

    /**
     * The news header is always collapsed to zero size and hidden, yet still gets a click listener
     * opening the work module whose access url is "notice".
     */
    private void dealNewsTitle(VH holder) {
        View itemView = holder.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        itemView.setVisibility(View.GONE);
        layoutParams.width = layoutParams.height = 0;
        itemView.setLayoutParams(layoutParams);
        final List<NewWorkEntity> workEntities = WorkHelper.getWorkEntities();
        // setOnClickListener replaces any earlier listener, so with several "notice" entities the
        // last one is the one opened.
        for (final NewWorkEntity entity : workEntities) {
            if ("notice".equals(entity.getAndroidAccessUrl())) {
                holder.itemView.setOnClickListener(v -> {
                    CountlyStatisticsOA.onCountEvent("work_geelynews_more");
                    WorkClickDelegate.toWorkModule(context, entity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    /**
     * Workers get a collapsed, hidden calendar header; for everyone else a tap opens the schedule
     * screen.
     */
    private void dealCalandarTitle(VH holder) {
        if (UserType.isWorker()) {
            View itemView = holder.itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            itemView.setVisibility(View.GONE);
            layoutParams.width = layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
        }
        holder.itemView.setOnClickListener(v -> {
            CountlyStatistics.onCountEvent("work_schedule_more");
            context.startActivity(new Intent(context, ScheduleMainActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealnewRecommendTitle(VH holder) {
        View view = holder.itemView;
        HomeStatusView status = view.findViewById(R.id.status_commend);
        TextView title = view.findViewById(R.id.home_head_title);
        // Section title strings come from shared preferences; the layout's default text stays
        // unless both languages are non-empty.
        String titleC = MFSPHelper.getString("DEFAULT_COMMEND_TITLE_C");
        String titleE = MFSPHelper.getString("DEFAULT_COMMEND_TITLE_E");
        if (!TextUtils.isEmpty(titleC) && !TextUtils.isEmpty(titleE)) {
            changeLanguage(title, titleC, titleE);
        }
        // The status view is hidden when items exist; when empty it shows the default view while
        // loading or an error layout with retry after setCommendError.
        if (mRecommendBeanList.size() > 0) {
            status.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
            if (commendLoading) {
                status.showDefaultView();
            } else {
                status.showErrorLayout();
                status.setStatusOnclick(() -> {
                    //重试
                    mErrorRetry.onRetry(ErrorRetry.COMMENDTYPE);
                });
            }
        }
        // The tapped title is passed by locale even if it is empty, because the check above only
        // guards the displayed text.
        view.setOnClickListener(v -> {
            if (Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())) {
                RecommendActivity.start(context, titleE);
            } else {
                RecommendActivity.start(context, titleC);
            }
            CountlyStatisticsOA.onCountEvent("work_extrascope_more");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealNewRecommendContent(VH holder, int position) {
        // Recommend rows start at W+7, so with W=3 the row at 10 is index 0.
        int index = position - (mWorkTables.size() + FIXEDITEMS_COUNT);
        // Nothing is bound while the list is empty, which matches getItemCount giving no recommend
        // rows then.
        if (mRecommendBeanList.size() > 0) {
            final RecommendBean.LabelContentBean labelContentBean = mRecommendBeanList.get(index);
            View view = holder.itemView;
            ImageView displayPic = view.findViewById(R.id.displayPic);
            TextView recommendTitle = view.findViewById(R.id.recommend_title);
            TextView recommendContent = view.findViewById(R.id.recommend_content);
            ImageView topIcon = view.findViewById(R.id.top_icon);
            TextView recommendTime = view.findViewById(R.id.time_com);
            MFImageHelper.setRoundImageView(labelContentBean.getBannerUrl(), displayPic, ScreenUtils.dp2px(context, 5), R.drawable.seatimg_img);
            recommendTitle.setText(labelContentBean.getTitle());
            recommendContent.setText(labelContentBean.getContent());
            recommendTime.setText(labelContentBean.getCreateDate());
            if (1 == labelContentBean.getIsTop()) {
                topIcon.setVisibility(View.VISIBLE);
            } else {
                topIcon.setVisibility(View.GONE);
            }
            // A readStatus of 1 gives the greyed style; changeStyle also writes 1 back into the
            // bean.
            if (1 == labelContentBean.getReadStatus()) {
                changeStyle(recommendTitle, recommendContent, recommendTime, index, topIcon);
            } else {
                defaultStyle(recommendTitle, recommendContent, recommendTime, topIcon);
            }
            // A tap greys the row and marks the bean read locally before opening the link, so a
            // rebind keeps the grey style even before the server call completes.
            view.setOnClickListener(v -> {
                CountlyStatistics.onCountEvent("contacts_group_newchat");
                changeStyle(recommendTitle, recommendContent, recommendTime, index, topIcon);
                WebRouter.toWebWithToken(context, labelContentBean.getJumpUrl());
                setReadStatus(labelContentBean.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Unread look: distinct title, content and time colours with the normal top icon.
     */
    private void defaultStyle(TextView recommendTitle, TextView recommendContent, TextView recommendTime, ImageView topIcon) {
        recommendTitle.setTextColor(context.getResources().getColor(R.color.commends_title));
        recommendContent.setTextColor(context.getResources().getColor(R.color.commend_second));
        recommendTime.setTextColor(context.getResources().getColor(R.color.commends_content));
        topIcon.setImageResource(R.drawable.top_home);
    }

    /**
     * Read look: all three texts in one grey colour and a grey top icon; index must be the bean's
     * position in mRecommendBeanList.
     */
    private void changeStyle(TextView recommendTitle, TextView recommendContent, TextView recommendTime, int index, ImageView topIcon) {
        recommendTitle.setTextColor(context.getResources().getColor(R.color.commends_content));
        recommendContent.setTextColor(context.getResources().getColor(R.color.commends_content));
        recommendTime.setTextColor(context.getResources().getColor(R.color.commends_content));
        topIcon.setImageResource(R.drawable.top_home_gray);
        mRecommendBeanList.get(index).setReadStatus(1);
    }

    private void dealCalendarContent(VH holder) {
        //日程内容
        View view = holder.itemView;
        //日程
        scheduleLayout = (HomeScheduleLayout) view;
        scheduleLayout.updateScheduleLayout(calendarViewPOLists);
        scheduleLayout.setOnShowErrorListener(() -> {
            //重试
            mErrorRetry.onRetry(ErrorRetry.CALENDARTYPE);
        });
        // Workers get a collapsed, hidden schedule row; others get 16dp side and bottom margins.
        if (UserType.isWorker()) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            view.setVisibility(View.GONE);
            layoutParams.width = layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        } else {
            //添加与父view的间距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(context, 16), 0, ScreenUtils.dp2px(context, 16), ScreenUtils.dp2px(context, 16));
            view.setLayoutParams(layoutParams);
            // Loading or error is forced only when there are no events and no successful request;
            // otherwise the layout's own rendering of the list stands.
            if (calendarViewPOLists.size() == 0 && !isScheduleReqSucc) {
                if (isError) {
                    scheduleLayout.showErrorLayout();
                } else {
                    scheduleLayout.showLoading();
                }
            }
        }
    }

    /**
     * The bound banner is kept so setData and stopHomeNews can reach it.
     */
    private void dealHomeNewsContent(VH holder) {
        bannerView = (BannerView) holder.itemView;
        bannerView.setData(homeNews);
    }

    /**
     * Workers get a collapsed, hidden strip; others get the theme background and freshly built
     * entries.
     */
    private void dealTopApp(VH holder) {
        View itemView = holder.itemView;
        if (!UserType.isWorker()) {
            RelativeLayout relativeLayout = itemView.findViewById(R.id.home_top_layout_rl);
            this.mLinearLayout = itemView.findViewById(R.id.home_top_layout_ll);
            getLocalBg(relativeLayout);
            createTopApp(mTopAppBeans);
        } else {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            itemView.setVisibility(View.GONE);
            layoutParams.width = layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the strip from scratch on each call, one equally weighted entry per bean, so a
     * repeat bind never duplicates entries.
     */
    private void createTopApp(List<HomeBean.TopAppBean> topAppBeans) {
        XLog.d(TAG, "createTopApp==HomeBean==");
        mLinearLayout.removeAllViews();
        if (topAppBeans != null && topAppBeans.size() > 0) {
            for (int i = 0; i < topAppBeans.size(); i++) {
                if (context != null) {
                    final HomeBean.TopAppBean topAppBean = topAppBeans.get(i);
                    final NewWorkEntity entity = QuickStartManager.topAppBeanToWorkEntity(topAppBean);
                    //循环创建子View
                    View lin = LayoutInflater.from(context).inflate(R.layout.item_home_window, mLinearLayout, false);
                    XLog.d(TAG, "LayoutInflater");
                    lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    TextView tvName = lin.findViewById(R.id.window_name);
                    TextView tvNum = lin.findViewById(R.id.window_num);
                    View titleLine = lin.findViewById(R.id.title_line);
                    tvName.setText(topAppBean.getName());
                    // The access url tag is how updateTopApp later finds this entry's count.
                    lin.setTag(R.id.item_topapp_key, topAppBean.getAndroid_access_url());
                    // The enterprise mail entry reads its count from getMailCount; every other
                    // entry looks its count up by access url.
                    if ("enterpriseEmail".equalsIgnoreCase(topAppBean.getAndroid_access_url())) {
                        tvNum.setText(String.valueOf(HomeHelper.getMailCount()));
                    } else {
                        tvNum.setText(String.valueOf(HomeHelper.getCount(topAppBean.getAndroid_access_url())));
                    }
                    // The divider is hidden on the last entry only.
                    if (i == topAppBeans.size() - 1) {
                        titleLine.setVisibility(View.GONE);
                    }
                    mLinearLayout.addView(lin);
                    lin.setOnClickListener(v -> {
                        WorkClickDelegate.toWorkModule(context, entity);
                        addStatistics(entity);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        }
    }

    /**
     * Updates the count text of each strip entry whose tag equals android_access_url, which must
     * be non-null; a no-op for workers or before the strip is bound.
     */
    public void updateTopApp(String android_access_url, int pendingCount) {
        XLog.d(TAG, "updateTopApp");
        if (UserType.isWorker()) {
            return;
        }
        if (mLinearLayout != null) {
            int childCount = mLinearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                String s = (String) mLinearLayout.getChildAt(i).getTag(R.id.item_topapp_key);
                if (android_access_url.equals(s)) {
                    // The casts assume item_home_window has a RelativeLayout root whose first
                    // child is a LinearLayout whose first child is the count text; changing that
                    // layout breaks this lookup.
                    RelativeLayout childAt = (RelativeLayout) mLinearLayout.getChildAt(i);
                    LinearLayout childLayout = (LinearLayout) childAt.getChildAt(0);
                    TextView tvNum = (TextView) childLayout.getChildAt(0);
                    tvNum.setText("" + pendingCount);
                }
            }
        }
    }

    /**
     * Sends one counter event for mail, cpc or bpm entries; the access url must be non-null, since
     * a switch on a null String throws NullPointerException.
     */
    private void addStatistics(NewWorkEntity t) {
        switch (t.getAndroidAccessUrl()) {
            case "enterpriseEmail":
                CountlyStatistics.onCountEvent("work_tab_mailcount");
                break;
            case "cpc":
                CountlyStatistics.onCountEvent("work_tab_cpccount");
                break;
            case "bpm":
                CountlyStatistics.onCountEvent("work_tab_bpmcount");

                break;
            default:
        }
    }

    /**
     * Uses the theme's locally stored image path when one is set, otherwise the bundled default
     * background.
     */
    public void getLocalBg(RelativeLayout relativeLayout) {
        String bgLocal = ThemeUtil.getBgLocal();
        if (!TextUtils.isEmpty(bgLocal)) {
            relativeLayout.setBackground(Drawable.createFromPath(bgLocal));
        } else {
            relativeLayout.setBackgroundResource(com.jallaza.im.R.drawable.top_index1);
        }
    }

    /*工具栏item*/
    private void dealWorkItemAndMore(VH holder, int position) {
        // Binds either the More row, which opens the workbench list, or the work item at
        // position-1 with its unread badge, name, icon and click handling.
        View view = holder.itemView;
        TextView tvName = view.findViewById(R.id.gridview_item_name);
        ImageView imageView = view.findViewById(R.id.gridview_item_img);
        CountView countView = view.findViewById(R.id.gridview_item_dian);
        if (isMore(position)) {
            tvName.setText(R.string.home_more);
            imageView.setImageResource(R.drawable.more_indexicon);
            view.setOnClickListener(v -> {
                CountlyStatistics.onCountEvent("work_apps_more");
                context.startActivity(new Intent(context, WokTableDragListActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            final NewWorkEntity entity = mWorkTables.get(position - 1);
            // The badge is hidden unless the unread map has an entry for this entity's access url.
            if (unReadNums != null && unReadNums.size() > 0 && unReadNums.containsKey(entity.getAndroidAccessUrl())) {
                countView.setCount(unReadNums.get(entity.getAndroidAccessUrl()));
            } else {
                countView.setVisibility(View.GONE);
            }
            tvName.setText(entity.getName());
            String picUrl = entity.getPicture();
            // Picture urls starting with "http" load directly; others are joined to the server
            // download base; an empty url leaves the image unset.
            if (!TextUtils.isEmpty(picUrl)) {
                if (picUrl.startsWith("http")) {
                    MFImageHelper.setImageView(entity.getPicture(), imageView, R.drawable.zone_pic_default);
                } else {
                    MFImageHelper.setImageView(ServerConfig.getUrlDownHttp() + entity.getPicture(), imageView, R.drawable.zone_pic_default);
                }
            }

            view.setOnClickListener(v -> {
                WorkClickDelegate.toWorkModule(context, entity);
                // 统计
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("AppName", entity.getName());
                Statistics.onCountEvent(context, "home_enter_app", eventMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Seven fixed rows plus W work items plus R recommendations; for example W=5 and R=3 give
        // 15.
        int recommendSize = mRecommendBeanList.size();
        return FIXEDITEMS_COUNT + mWorkTables.size() + recommendSize;
    }

    /**
     * Only stores the map; refreshWorktableRange applies it to the visible rows.
     */
    public void setUnreadNums(Map<String, Integer> unreadNums) {
        this.unReadNums = unreadNums;
    }

    /**
     * Plain holder; each deal* method looks up its views by id on every bind.
     */
    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * homeBean must be non-null. An empty banner list keeps the current banners.
     */
    public void setData(HomeBean homeBean) {
        List<HomeBean.BannerInfoBean> bannerInfo = homeBean.getBannerInfo();
        if (bannerInfo != null && bannerInfo.size() > 0) {
            homeNews = bannerInfo;
            // Before the banner row is first bound, its bind picks up homeNews.
            if (bannerView != null) {
                bannerView.refresh(homeNews);
            }
        }
        // New top apps replace the list contents and rebind row 0, which rebuilds the strip
        // through createTopApp.
        if (homeBean.getTopApp() != null) {
            this.mTopAppBeans.clear();
            this.mTopAppBeans.addAll(homeBean.getTopApp());
            this.notifyItemChanged(0);
        }
    }

    /**
     * Replaces the events, records whether the request succeeded and rebinds the schedule row at
     * W+5; a null list leaves the events empty.
     */
    public void setCalendarData(List<CalendarViewPOListBean> calendarBeans, boolean isScheduleReqSucc) {
        this.isScheduleReqSucc = isScheduleReqSucc;
        this.calendarViewPOLists.clear();
        if (calendarBeans != null && !calendarBeans.isEmpty()) {
            this.calendarViewPOLists.addAll(calendarBeans);
        }
        this.notifyItemChanged(7 + mWorkTables.size() - 2);
    }

    /**
     * Clears topNews and the loading flag, then rebinds the banner row at W+3.
     */
    public void setErrorStatus() {
        topNews = null;
        loading = false;
        notifyItemChanged(mWorkTables.size() + FIXEDITEMS_COUNT - 4);
    }

    /**
     * Drops every recommend row, then rebinds the title at W+6, which now has no items and
     * commendLoading false and so shows the error layout with retry.
     */
    public void setCommendError() {
        int oldSize = mRecommendBeanList.size();
        mRecommendBeanList.clear();
        commendLoading = false;
        // The removal is signalled after clearing with the old size, so the adapter count and the
        // notified change agree.
        notifyItemRangeRemoved(mWorkTables.size() + FIXEDITEMS_COUNT, oldSize);
        notifyItemChanged(mWorkTables.size() + 8 - 2);
    }

    /**
     * Swaps the work entities; rows from the More row onward shift by the change in size.
     */
    public void resetData(List<NewWorkEntity> workTables) {
        int itemCount = mWorkTables.size();
        mWorkTables.clear();
        // Removal is notified after clear and insertion after addAll, so getItemCount always
        // matches what RecyclerView has been told.
        notifyItemRangeRemoved(1, itemCount);
        mWorkTables.addAll(workTables);
        notifyItemRangeInserted(1, mWorkTables.size());
    }

    /**
     * Records the error for later binds and, if the schedule row is already bound with no events,
     * shows the error layout at once.
     */
    public void showCanlendarError() {
        isError = true;
        if (scheduleLayout != null && calendarViewPOLists.isEmpty()) {
            scheduleLayout.showErrorLayout();
        }
    }

    public void setCommendData(List<RecommendBean.LabelContentBean> labelContent) {
        int oldSize = mRecommendBeanList.size();
        mRecommendBeanList.clear();
        mRecommendBeanList.addAll(labelContent);
        // Rebinds the title at W+6 and replaces the item rows after it. labelContent must be non-null.
        notifyItemChanged(mWorkTables.size() + 8 - 2);
        // Old rows are removed by their old count before the new count is inserted at the same
        // start W+7, keeping the notified count equal to getItemCount.
        notifyItemRangeRemoved(mWorkTables.size() + FIXEDITEMS_COUNT, oldSize);
        notifyItemRangeInserted(mWorkTables.size() + FIXEDITEMS_COUNT, mRecommendBeanList.size());
    }

    /**
     * Rebinds only the recommend title at W+6, for example after its stored title strings change.
     */
    public void setCommendTitle() {
        notifyItemChanged(mWorkTables.size() + 8 - 2);
    }

    /**
     * Any locale whose string starts with "en" gets the English text; all others get the Chinese
     * text.
     */
    private void changeLanguage(TextView title, String titleC, String titleE) {
        if (Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())) {
            title.setText(titleE);
        } else {
            title.setText(titleC);
        }
    }

    /**
     * Reports the item as read with its id and the login token; the call runs on the io scheduler
     * and its result is not used.
     */
    public void setReadStatus(int id) {
        Map<String, String> param = new HashMap<>(2);
        param.put("id", "" + id);
        param.put("token", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());
        ServiceFactory.create(OaappService.class)
                .setReaded(param)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Rebinds rows 1..W only, leaving the More row and later sections untouched.
     */
    public void refreshWorktableRange() {
        this.notifyItemRangeChanged(1, mWorkTables.size());
    }

    /**
     * Releases the banner only if the news row has been bound at least once.
     */
    public void stopHomeNews() {
        if (bannerView != null) {
            bannerView.release();
        }
    }

    /**
     * In this adapter, retries are raised with COMMENDTYPE from the recommend title and
     * CALENDARTYPE from the schedule row.
     */
    interface ErrorRetry {
        String HOMETYPE = "home";
        String COMMENDTYPE = "commend";
        String CALENDARTYPE = "calendar";

        void onRetry(String type);
    }

    /**
     * Must be set before a retry can be tapped, since both retry paths call it without a null
     * check.
     */
    public void setOnHomeErrorRetry(ErrorRetry errorRetry) {
        this.mErrorRetry = errorRetry;
    }
}
