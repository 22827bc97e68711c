/*
 * Builds the community discovery screen from a list of typed sections, filling each section type
 * into its own fixed block of views bound with ButterKnife. Sections reach showFindData either
 * from the list cached in CommunityHelper (through initData) or from the presenter after lazyLoad,
 * which requests data only once the view exists and the fragment is visible. After the presenter
 * calls setHasLoaded, later visits refresh only the activity block through refreshHDData. The
 * shared flags hasLoaded, isCreated and isVisibleToUser pick the request, and the "hasCommunity"
 * preference decides whether the empty view replaces everything. Item taps open a web page with a
 * token and send analytics events, while red dots follow HomeHelper counts.
 */
package com.ixvenor.eop.module.find.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.route.WebRouter;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.screemshot.ScreenShotManager;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.ixvenor.eop.utils.ForumDecoration;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.find.data.FindResponseBean;
import com.ixvenor.eop.module.find.presenter.FindPrensenter;
import com.ixvenor.eop.module.find.presenter.FindPrensenterImpl;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.ixvenor.eop.view.widget.HomeStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view: lazyLoad and retry call into mPresenter, which this class does not
 * declare, and the presenter calls back into showFindData, refreshHDData, setHasLoaded, retry and
 * showError.
 */
public class FindFragment extends BaseFragment<FindPrensenter> implements FindPrensenter.FindView {

    @BindView(R.id.find_alert_icon)
    ImageView findAlert;
    @BindView(R.id.find_alert_red)
    ImageView findAlertRed;
    @BindView(R.id.dt_red)
    ImageView mDtRed;
    @BindView(R.id.find_tab_dt)
    RelativeLayout mFindTabDt;
    @BindView(R.id.dt_scro)
    LinearLayout mDtScro;
    @BindView(R.id.lt_red)
    ImageView mLtRed;
    @BindView(R.id.find_lt_scro)
    RecyclerView mFindLtScro;
    @BindView(R.id.find_tab_lt)
    RelativeLayout mFindTabLt;
    @BindView(R.id.hd_red)
    ImageView mHdRed;
    @BindView(R.id.find_hd_tv)
    TextView mFindHdTv;
    @BindView(R.id.find_hd_img)
    ImageView mFindHdImg;
    @BindView(R.id.hd_rl_default)
    RelativeLayout mHdRlDefault;
    @BindView(R.id.displayPic_hd)
    ImageView mDisplayPicHd;
    @BindView(R.id.title_hd)
    TextView mTitleHd;
    @BindView(R.id.time_hd)
    TextView mTimeHd;
    @BindView(R.id.content_hd)
    TextView mContentHd;
    @BindView(R.id.hd_live_ll)
    LinearLayout mHdLiveLl;
    @BindView(R.id.find_hd_title)
    TextView mFindHdTitle;
    @BindView(R.id.find_tab_hd)
    RelativeLayout mFindTabHd;
    @BindView(R.id.find_hd_rl)
    RelativeLayout mFindTabHd_rl;
    @BindView(R.id.find_dt_title)
    TextView mFindDtTitle;
    @BindView(R.id.find_lt_title)
    TextView mFindLtTitle;
    @BindView(R.id.ht_item)
    GridLayout mHtItem;
    @BindView(R.id.find_study_title)
    TextView mFindStudyTitle;
    @BindView(R.id.find_study_scro)
    RecyclerView mFindStudyScro;
    @BindView(R.id.find_tab_study)
    RelativeLayout mFindTabStudy;
    @BindView(R.id.find_scroll)
    ScrollView findScroll;

    /**
     * Upper bound on how many items share the screen width in a horizontal list; the circle list
     * always sizes its items for this many.
     */
    private final static int ITEM_COUNT = 4;
    /**
     * Passed with DEFAULT_ITEMDECORATION to every ForumDecoration added to the two horizontal
     * lists.
     */
    private final static int DEFAULT_MAGIN = 16;
    /**
     * Also subtracted in dp once per gap between items in getStudyItemWidth.
     */
    private final static int DEFAULT_ITEMDECORATION = 3;
    /**
     * Column count of the topic grid, also used as the divisor for its item width and row count.
     */
    private final static int DEFAULT_HT_COUNT = 2;
    /**
     * Converted with dp2px for every rounded image corner in this class.
     */
    private final static int DEFAULT_RADIUS = 4;//dp
    /**
     * Set only by setHasLoaded and never cleared here, so it stays true across onDestroyView and
     * view recreation.
     */
    private boolean hasLoaded = false;
    /**
     * Last value passed to setUserVisibleHint.
     */
    private boolean isVisibleToUser = false;
    /**
     * True from onCreateView until onDestroyView, so lazyLoad only touches bound views while they
     * exist.
     */
    private boolean isCreated = false;

    /**
     * Result of ButterKnife.bind in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;


    @BindView(R.id.ht_item_more)
    TextView htItemMore;
    @BindView(R.id.status_view)
    HomeStatusView mStatusView;
    @BindView(R.id.find_empty)
    EmptyView findEmpty;

    /**
     * Section type keys, compared in showFindData against the lowercased type of each section.
     */
    public static final String TYPEHT = "ht";
    public static final String TYPEDT = "dt";
    public static final String TYPEQZ = "qz";
    public static final String TYPESTUDY = "learn";
    public static final String TYPEHD = "hd";
    public static final String ALL = "all";
    /**
     * Item names matched exactly in addCountlyStatistics to pick an analytics event; any other
     * name sends nothing.
     */
    public static final String MY = "我的";
    public static final String COMMEND = "推荐";
    public static final String NEW = "最新";
    public static final String HOT = "热门";
    public static final String COURSE = "课程";
    public static final String SPECIAL = "专题";
    public static final String TRAINING = "培训";
    public static final String LECTURER = "讲师";
    public static final String CARPOOLING = "拼车";

    /**
     * Section link opened by the activity header; kept in a field so the listener set in createHD
     * uses the value that refreshHDData writes later.
     */
    private String hdUrl;
    /**
     * Link of the first activity item, opened by the activity card; refreshHDData updates it the
     * same way as hdUrl.
     */
    private String hddetailUrl;
    private View mRootView;

    /**
     * 创建视图，用butterknife绑定该fragment并返回根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied against a container.
        mRootView = inflater.inflate(R.layout.eop_fragment_find, null);
        unbinder = ButterKnife.bind(this, mRootView);
        // Set only after binding, so a lazyLoad from here on can safely use the bound views.
        isCreated = true;
        return mRootView;
    }

    /**
     * 记录可见状态并懒加载，可见时开始监听截屏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onCreateView; lazyLoad then does nothing because isCreated is
        // still false, and onViewCreated calls it again.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
        if (isVisibleToUser) {
            // The screenshot listener is started on every switch to visible; nothing in this class
            // stops it.
            ScreenShotManager.getInstance().startListener("发现");
        }
    }

    /**
     * 初始化顶部栏和数据，并尝试懒加载
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached list is drawn by initData before lazyLoad may start a network request.
        initTopbar();
        initData();
        lazyLoad();
    }


    /**
     * 顶部提醒图标点击后打开发现通知页
     */
    private void initTopbar() {
        findAlert.setOnClickListener(v -> {
            WebRouter.toWebWithToken(getActivity(), ServerConfig.getFindNotice());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * 有社区权限时展示缓存的发现数据，无缓存则显示默认状态页；无权限则显示空视图
     */
    private void initData() {
        // A missing key counts as having community access because the default is true.
        boolean hasCommunity = MFSPHelper.getBoolean("hasCommunity", true);
        if (hasCommunity) {
            findEmpty.setVisibility(View.GONE);
            // Skipped once setHasLoaded has run, so a view recreated after loading does not redraw
            // the cached list here.
            if (!hasLoaded) {
                List<FindResponseBean> list;
                // The assignment inside the condition reads the cache once; a null or empty list
                // falls through to the default status page.
                if ((list = CommunityHelper.getmFindList()) != null && list.size() > 0) {
                    showFindData(list);
                } else {
                    // Hides the content and shows the status view's default page until data
                    // arrives or retry changes it.
                    findScroll.setVisibility(View.GONE);
                    mStatusView.setVisibility(View.VISIBLE);
                    mStatusView.showDefaultView();
                }
            }
        } else {
            findEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视图已创建且可见时：首次加载发现数据，已加载过则只刷新活动数据；
     * 无社区权限时显示空视图
     */
    private void lazyLoad() {
        boolean hasCommunity = MFSPHelper.getBoolean("hasCommunity", true);
        // Example: on the first visible call with access, getFindData runs; on later visible
        // calls, only getHDdata runs. The last branch is reached only without access, because with
        // access one of the first two branches always matches.
        if (hasCommunity && !hasLoaded && isCreated && isVisibleToUser) {
            findEmpty.setVisibility(View.GONE);
            mPresenter.getFindData();
        } else if (hasCommunity && hasLoaded && isCreated && isVisibleToUser) {
            findEmpty.setVisibility(View.GONE);
            mPresenter.getHDdata();
        } else if (isCreated && isVisibleToUser) {
            findEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 以Toast显示错误信息
     */
    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 创建FindPrensenterImpl实例
     */
    @Override
    protected FindPrensenter initPresenter() {

        return new FindPrensenterImpl();
    }

    /**
     * 视图销毁方法，清空视图绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared before unbinding so a later setUserVisibleHint does not call lazyLoad work on
        // views that are gone.
        isCreated = false;
        // After unbinding, ButterKnife sets the bound fields to null, which the null checks in the
        // red dot and refresh methods rely on.
        unbinder.unbind();
    }

    /**
     * 遍历发现数据，按类型分别创建动态、话题、学习、圈子、活动模块
     */
    @Override
    public void showFindData(List<FindResponseBean> findResponseBeanList) {
        // Each section type fills its own fixed block, so list order does not move blocks on
        // screen; a later section of the same type overwrites an earlier one.
        findScroll.setVisibility(View.VISIBLE);
        for (int i = 0; i < findResponseBeanList.size(); i++) {
            String type = findResponseBeanList.get(i).getType();
            FindResponseBean findResponseBean = findResponseBeanList.get(i);
            // Types are lowercased before matching, so "DT" and "dt" both reach createDT; types
            // that match no case are ignored.
            switch (type.toLowerCase()) {
                case TYPEDT:
                    createDT(findResponseBean);
                    break;
                case TYPEHT:
                    createHT(findResponseBean);
                    break;
                case TYPESTUDY:
                    createStudy(findResponseBean);


                    break;
                case TYPEQZ:
                    createQZ(findResponseBean);


                    break;
                case TYPEHD:
                    createHD(findResponseBean);


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 创建话题网格，每行两个，数据为空时不处理
     */
    private void createHT(FindResponseBean findResponseBean) {
        // With no activity or no items, the grid is left exactly as it was.
        List<FindResponseBean.DataBean> dataBeanList = findResponseBean.getData();
        if (getActivity() == null || dataBeanList == null || dataBeanList.size() <= 0)
            return;

        // Clears views from an earlier call so a second showFindData does not add the topics
        // twice.
        mHtItem.removeAllViews();
        // Rounds up the item count divided by two, for example 5 items give 5 / 2 + 1 = 3 rows and
        // 4 items give 2 rows.
        int row = dataBeanList.size() % DEFAULT_HT_COUNT == 0 ? dataBeanList.size() / DEFAULT_HT_COUNT : (dataBeanList.size() / DEFAULT_HT_COUNT) + 1;
        mHtItem.setVisibility(View.VISIBLE);
        mHtItem.setRowCount(row);
        mHtItem.setColumnCount(DEFAULT_HT_COUNT);
        for (int i = 0; i < dataBeanList.size(); i++) {
            FindResponseBean.DataBean dataBean = dataBeanList.get(i);
            View htItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_ht, mHtItem, false);
            // Each topic is half the screen wide, for example 1080 / 2 = 540 px, with no margin
            // taken off.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getHtItemWidth(DEFAULT_HT_COUNT), ViewGroup.LayoutParams.WRAP_CONTENT);
            htItemView.setLayoutParams(layoutParams);
            ImageView htIcon = htItemView.findViewById(R.id.ht_icon);
            TextView htTv = htItemView.findViewById(R.id.find_ht_tv);
            String title = dataBean.getName();
            htTv.setText(title);
            String url = dataBean.getImages();
            // Shows the seatimg_img drawable as the placeholder while the rounded icon loads.
            MFImageHelper.setRoundImageView(url, htIcon, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), R.drawable.seatimg_img);
            htItemView.setOnClickListener(v -> {
                WebRouter.toWebWithToken(getActivity(), dataBean.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mHtItem.addView(htItemView);
        }
        htItemMore.setVisibility(View.VISIBLE);
        // The "more" link opens the section URL rather than any single topic.
        htItemMore.setOnClickListener(v -> {
            WebRouter.toWebWithToken(getActivity(), findResponseBean.getUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 创建动态模块及其横向条目，数据为空时不处理
     */
    private void createDT(FindResponseBean findResponseBean) {
        List<FindResponseBean.DataBean> dataBeanList = findResponseBean.getData();
        if (getActivity() == null || dataBeanList == null || dataBeanList.size() <= 0)
            return;

        // Shows the dynamic block header and sets its title from the locale before any items are
        // built.
        mFindTabDt.setVisibility(View.VISIBLE);
        changeLanguage(mFindDtTitle, findResponseBean.getChinaName(), findResponseBean.getEnglishName());
        mFindTabDt.setOnClickListener((view) -> {
            WebRouter.toWebWithToken(getActivity(), findResponseBean.getUrl());
            // Stores the tap time under "DTCLICKED" in shared preferences before the analytics
            // events are sent.
            MFSPHelper.setLong("DTCLICKED", System.currentTimeMillis());
            CountlyStatistics.onCountEvent("find_tab_dynamic");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // Updates the dynamic red dot from HomeHelper's count for this type.
        changeFindDetailPoint(TYPEDT);
        if (dataBeanList == null) return;
        // Clears items from an earlier call so repeated data does not add duplicate entries.
        mDtScro.removeAllViews();
        if (dataBeanList != null && dataBeanList.size() > 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (getActivity() == null) break;
                FindResponseBean.DataBean dataBean = dataBeanList.get(i);
                View dtItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_dt, mDtScro, false);
                // Weight 1 gives every item an equal share of the row width, whatever the number
                // of items.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dtItemView.setLayoutParams(layoutParams);
                ImageView icon = dtItemView.findViewById(R.id.dt_icon);
                // The first item gets the radius in the first and fourth corner arguments and the
                // last item in the second and third; with a single item only the first branch
                // runs.
                if (i == 0) {//处理圆角
                    MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS));
                } else if (i == dataBeanList.size() - 1) {//处理圆角
                    MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0);
                } else {//不处理圆角
                    MFImageHelper.setCenterCropImageView(dataBean.getImages(), icon, R.drawable.dt_default_icon);
                }
                TextView title = dtItemView.findViewById(R.id.dt_commend);
                changeLanguage(title, dataBean.getName(), dataBean.getEnglishName());
                mDtScro.addView(dtItemView);

                // The tap sends an analytics event chosen by the Chinese item name, then opens the
                // item URL.
                dtItemView.setOnClickListener(v -> {
                    addCountlyStatistics(dataBean.getName());
                    WebRouter.toWebWithToken(getActivity(), dataBean.getUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            }
        }
    }

    /**
     * 创建圈子模块：设置横向列表和适配器，并刷新对应红点
     */
    private void createQZ(FindResponseBean findResponseBean) {
        List<FindResponseBean.DataBean> dataBeanList = findResponseBean.getData();
        if (getActivity() == null || dataBeanList == null || dataBeanList.size() <= 0)
            return;


        mFindTabLt.setVisibility(View.VISIBLE);
        mFindLtScro.setVisibility(View.VISIBLE);
        mFindTabLt.setOnClickListener(v -> {
            WebRouter.toWebWithToken(getActivity(), findResponseBean.getUrl());
            // Stores the tap time under "LTCLICKED" in shared preferences, as the dynamic header
            // does with its own key.
            MFSPHelper.setLong("LTCLICKED", System.currentTimeMillis());
            CountlyStatistics.onCountEvent("find_tab_community");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        changeLanguage(mFindLtTitle, findResponseBean.getChinaName(), findResponseBean.getEnglishName());
        // A fresh horizontal layout manager is set on every call.
        mFindLtScro.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The decoration is added only once, so repeated calls do not stack extra spacing between
        // items.
        if (mFindLtScro.getItemDecorationCount() == 0)
            mFindLtScro.addItemDecoration(new ForumDecoration(getActivity(), DEFAULT_MAGIN, DEFAULT_ITEMDECORATION));
        // A new adapter replaces any earlier one, so the list always shows the latest items.
        FindQZAdapter adapter = new FindQZAdapter(dataBeanList);
        mFindLtScro.setAdapter(adapter);
        // Updates the circle red dot from HomeHelper's count for this type.
        changeFindDetailPoint(TYPEQZ);

    }
    /**
     * 创建学习模块：设置横向列表和适配器
     * */
    private void createStudy(FindResponseBean findResponseBean) {
        List<FindResponseBean.DataBean> dataBeanList = findResponseBean.getData();
        if (getActivity() == null || dataBeanList == null || dataBeanList.size() <= 0)
            return;

        mFindTabStudy.setVisibility(View.VISIBLE);
        mFindStudyScro.setVisibility(View.VISIBLE);
        mFindTabStudy.setOnClickListener((view) -> {
            WebRouter.toWebWithToken(getActivity(), findResponseBean.getUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        changeLanguage(mFindStudyTitle, findResponseBean.getChinaName(), findResponseBean.getEnglishName());
        mFindStudyScro.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (mFindStudyScro.getItemDecorationCount() == 0)
            mFindStudyScro.addItemDecoration(new ForumDecoration(getActivity(), DEFAULT_MAGIN, DEFAULT_ITEMDECORATION));
        // Item width is fixed at construction from the item count, which the early return above
        // guarantees is at least one.
        FindStudyAdapter adapter = new FindStudyAdapter(dataBeanList);
        mFindStudyScro.setAdapter(adapter);
        changeFindDetailPoint(TYPESTUDY);
    }

    /**
     * 创建活动模块：用第一条数据显示活动封面或直播信息，并设置入口和详情链接
     */
    private void createHD(FindResponseBean findResponseBean) {
        List<FindResponseBean.DataBean> dataBeanList = findResponseBean.getData();
        //根据num判断显示活动还是直播
        if (getActivity() == null || dataBeanList == null || dataBeanList.size() <= 0) return;
        // Only the first item is shown; any further items are ignored.
        FindResponseBean.DataBean data = dataBeanList.get(0);
        // The type reaching here is always "hd" after lowercasing, because showFindData sends only
        // that type to createHD.
        changeFindDetailPoint(findResponseBean.getType().toLowerCase());
        changeLanguage(mFindHdTitle, findResponseBean.getChinaName(), findResponseBean.getEnglishName());
        hddetailUrl = data.getUrl();
        hdUrl = findResponseBean.getUrl();
        mFindTabHd_rl.setVisibility(View.VISIBLE);
        // The card opens the first item's page, while the header below opens the whole section.
        mFindTabHd_rl.setOnClickListener((view) -> {
            WebRouter.toWebWithToken(getActivity(), hddetailUrl);
            CountlyStatisticsOA.onCountEvent("contacts_company");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mFindTabHd.setOnClickListener((view) -> {
            WebRouter.toWebWithToken(getActivity(), hdUrl);
            CountlyStatistics.onCountEvent("find_tab_activity");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A positive num shows the cover with the number; zero or less shows the live card with
        // name and time.
        if (data.getNum() > 0) {
            mHdRlDefault.setVisibility(View.VISIBLE);
            mHdLiveLl.setVisibility(View.GONE);
            String num = data.getNum() + "";
            String cover = getString(R.string.find_hd_cover);
            String coverStr = String.format(cover, num);
            SpannableString spannableString = new SpannableString(coverStr);
            // Enlarges characters from index 4 up to 4 plus the digit count to 24 dp; for example
            // num 12 spans indices 4 to 6. This needs the formatted text to hold the number at
            // index 4, or setSpan throws.
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(getActivity(), 24)), 4, num.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mFindHdTv.setText(spannableString);
            MFImageHelper.setRoundImageView(data.getImages(), mFindHdImg, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), R.drawable.hd_default_icon);
        } else {
            // The live card shows the item's Chinese name and its time text as given, with no
            // language switch.
            mHdRlDefault.setVisibility(View.GONE);
            mHdLiveLl.setVisibility(View.VISIBLE);
            MFImageHelper.setRoundImageView(data.getImages(), mDisplayPicHd, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), R.drawable.hd_default_icon);
            mTitleHd.setText(data.getChinaName());
            mTimeHd.setText(data.getTimes());
        }

    }

    /**
     * 根据类型刷新对应模块的红点，all时刷新全部红点
     * */
    public void changeFindDetailPoint(String find_type) {
        // Only the dynamic, circle and activity types and "all" change anything; "learn" and other
        // values fall to default.
        switch (find_type) {
            case TYPEDT:
                changeFindRedSource(mDtRed, TYPEDT);
                break;
            case TYPEQZ:
                changeFindRedSource(mLtRed, TYPEQZ);
                break;
            case TYPEHD:
                changeFindRedSource(mHdRed, TYPEHD);
                break;
            case ALL:
                // Refreshes all three section dots plus the alert dot on the top bar.
                changeFindRedAll();
            default:
                break;
        }
    }
    /**
     * 根据该类型的未读数显示或隐藏红点
     * */
    private void changeFindRedSource(ImageView red, String home_type) {
        // The null check covers calls made after onDestroyView, when ButterKnife has cleared the
        // fields.
        if (red != null) {
            // A count of zero or less hides the dot.
            int count = HomeHelper.getCount(home_type);
            if (count > 0)
                red.setVisibility(View.VISIBLE);
            else
                red.setVisibility(View.GONE);
        }
    }

    private void changeFindRedAll() {
        // Returns if any one of the three dots is unbound, so none is updated.
        if (mHdRed == null || mDtRed == null || mLtRed == null) return;
        int hdCount = HomeHelper.getCount(TYPEHD);
        if (hdCount > 0)
            mHdRed.setVisibility(View.VISIBLE);
        else
            mHdRed.setVisibility(View.GONE);

        int dtCount = HomeHelper.getCount(TYPEDT);
        if (dtCount > 0)
            mDtRed.setVisibility(View.VISIBLE);
        else
            mDtRed.setVisibility(View.GONE);
        int ltCount = HomeHelper.getCount(TYPEQZ);
        if (ltCount > 0)
            mLtRed.setVisibility(View.VISIBLE);
        else
            mLtRed.setVisibility(View.GONE);
        // The alert dot follows the like and comment count rather than a section count.
        int status = HomeHelper.getLikeAndCommentCount();
        if (status > 0) findAlertRed.setVisibility(View.VISIBLE);
        else findAlertRed.setVisibility(View.GONE);
    }

    /**
     * 刷新活动：num大于0时显示活动封面，否则显示直播信息；
     * 并更新活动的入口和详情链接
     */
    @Override
    public void refreshHDData(FindResponseBean findResponseBean) {
        // Repeats createHD's display logic for the first item so a later request can update the
        // activity block without rebuilding the other sections.
        FindResponseBean.DataBean data = findResponseBean.getData().get(0);
        // Returns when the view is unbound; the presenter may answer after onDestroyView.
        if (mFindTabHd_rl == null) return;
        if (data.getNum() > 0) {
            mHdRlDefault.setVisibility(View.VISIBLE);
            mHdLiveLl.setVisibility(View.GONE);
            String num = data.getNum() + "";
            String cover = getString(R.string.find_hd_cover);
            String coverStr = String.format(cover, num);
            SpannableString spannableString = new SpannableString(coverStr);
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(getActivity(), 24)), 4, num.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mFindHdTv.setText(spannableString);
            MFImageHelper.setRoundImageView(data.getImages(), mFindHdImg, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), R.drawable.hd_default_icon);
        } else {
            mHdRlDefault.setVisibility(View.GONE);
            mHdLiveLl.setVisibility(View.VISIBLE);
            MFImageHelper.setRoundImageView(data.getImages(), mDisplayPicHd, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), R.drawable.hd_default_icon);
            mTitleHd.setText(data.getChinaName());
            mTimeHd.setText(data.getTimes());
        }
        // Updating the fields is enough, because the listeners set in createHD read them on every
        // tap.
        hddetailUrl = data.getUrl();
        hdUrl = findResponseBean.getUrl();

    }
    /**
     * 标记发现数据已加载
     * */
    @Override
    public void setHasLoaded() {
        // From now on lazyLoad requests only the activity data.
        hasLoaded = true;
    }
    /**
     * 为false时隐藏状态页；为true且没有缓存数据时显示错误页，点击后重新请求
     * */
    @Override
    public void retry(boolean success) {
        // On false the status page is hidden; on true it is shown as an error only when there is
        // no cached list to fall back on.
        if (!success) {
            mStatusView.hideStatusView();
        } else {
            List<FindResponseBean> list;
            if ((list = CommunityHelper.getmFindList()) != null && list.size() > 0) {
                // Cached data is already on screen, so the error page would cover valid content.
                return;
            }
            mStatusView.showErrorLayout();
            // Tapping the error page requests the full data again through the presenter.
            mStatusView.setStatusOnclick(() -> mPresenter.getFindData());
        }
    }

    /**
     * Plain holder; views are looked up with findViewById on every bind.
     */
    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
    /**
     * 学习模块横向列表的适配器，条目宽度按条目数（最多4个）均分
     * */
    class FindStudyAdapter extends RecyclerView.Adapter<VH> {
        private List<FindResponseBean.DataBean> mPostCateBeans;
        private int width;

        public FindStudyAdapter(List<FindResponseBean.DataBean> mPostCateBeans) {
            this.mPostCateBeans = mPostCateBeans;
            // Width is computed once from the item count, capped at ITEM_COUNT, so more than four
            // items scroll sideways.
            this.width = getStudyItemWidth(this.mPostCateBeans.size());
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_hd, parent, false);
            // Without an activity, the holder is returned with the width from the layout file.
            if (getActivity() == null) return new VH(itemView);
            // The cast holds because inflating with the RecyclerView as parent gives RecyclerView
            // layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = this.width;
            itemView.setLayoutParams(layoutParams);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            FindResponseBean.DataBean dataBean = mPostCateBeans.get(position);
            View itemView = holder.itemView;
            ImageView icon = itemView.findViewById(R.id.lt_icon);
            TextView name = itemView.findViewById(R.id.lt_commend);
            changeLanguage(name, dataBean.getName(), dataBean.getEnglishName());
            // Corner rounding follows the same first, last and middle rule as the dynamic row.
            if (position == 0)//处理圆角
                MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS));
            else if (position == mPostCateBeans.size() - 1)//处理圆角
                MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0);
            else//不处理圆角
                MFImageHelper.setCenterCropImageView(dataBean.getImages(), icon, R.drawable.dt_default_icon);
            itemView.setOnClickListener(v -> {
                // Sends an event by item name, as the dynamic items do, before opening the item
                // URL.
                getFragment().addCountlyStatistics(dataBean.getName());
                WebRouter.toWebWithToken(getFragment().getActivity(), dataBean.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return mPostCateBeans.size();
        }

        private FindFragment getFragment() {
            return FindFragment.this;
        }
    }
    /**
     * 圈子模块横向列表的适配器，条目宽度固定按4个计算，点击不做统计
     * */
    class FindQZAdapter extends RecyclerView.Adapter<VH> {
        private List<FindResponseBean.DataBean> mPostCateBeans;
        private int width;

        public FindQZAdapter(List<FindResponseBean.DataBean> mPostCateBeans) {
            this.mPostCateBeans = mPostCateBeans;
            // Width always assumes four items, so fewer items leave part of the row empty and more
            // items scroll.
            this.width = getStudyItemWidth(ITEM_COUNT);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_hd, parent, false);
            if (getActivity() == null) return new VH(itemView);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = this.width;
            itemView.setLayoutParams(layoutParams);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            FindResponseBean.DataBean dataBean = mPostCateBeans.get(position);
            View itemView = holder.itemView;
            ImageView icon = itemView.findViewById(R.id.lt_icon);
            TextView name = itemView.findViewById(R.id.lt_commend);
            changeLanguage(name, dataBean.getName(), dataBean.getEnglishName());
            if (position == 0)//处理圆角
                MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS));
            else if (position == mPostCateBeans.size() - 1)//处理圆角
                MFImageHelper.setCustomRoundImageView(dataBean.getImages(), icon, 0, ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), ScreenUtils.dp2px(getActivity(), DEFAULT_RADIUS), 0);
            else//不处理圆角
                MFImageHelper.setCenterCropImageView(dataBean.getImages(), icon, R.drawable.dt_default_icon);
            itemView.setOnClickListener(v -> {

                // Unlike the study list, taps here send only the click tracking, with no named
                // event.
                WebRouter.toWebWithToken(getFragment().getActivity(), dataBean.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return mPostCateBeans.size();
        }

        private FindFragment getFragment() {
            return FindFragment.this;
        }
    }


    /**
     * 英文环境显示英文名，否则显示中文名
     * */
    private void changeLanguage(TextView textView, String Chinese, String English) {
        // Picks English when the locale string starts with "en", for example "en_US"; "zh_CN" or
        // any other locale gets the Chinese name.
        Locale locale = Global.getsLocale();
        String languageUsed = locale.toString();
        String language = Locale.ENGLISH.toString();
        if (languageUsed.startsWith(language)) {
            textView.setText(English);
        } else {
            textView.setText(Chinese);
        }
    }

    /**
     * 按条目数（最多4个）计算横向条目宽度：屏宽减去两侧边距和条目间距后均分
     **/
    public int getStudyItemWidth(int num) {
        // Clamped to four, for example 6 becomes 4. The callers pass either ITEM_COUNT or a
        // non-empty list size, so num is never zero here.
        if (num > ITEM_COUNT) num = ITEM_COUNT;
        // Example: on a 1080 px screen at density 3, 32 dp is 96 px and 3 dp is 9 px, so four
        // items give (1080 - 96 - 3 * 9) / 4 = 239 px with integer division, and one item gives
        // 984 px.
        return ((ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 32) - (num - 1) * ScreenUtils.dp2px(getActivity(), DEFAULT_ITEMDECORATION)) / num);
    }

    public int getHtItemWidth(int num) {
        // Plain share of the screen width with no margins, used for the two topic columns.
        return (ScreenUtils.getScreenWidth(getActivity()) / num);
    }
    /**
     * 根据条目名称上报对应的统计事件
     * */
    private void addCountlyStatistics(String name) {

        // Dynamic and carpool names report through CountlyStatistics, and course, topic, training
        // and lecturer names report through CountlyStatisticsOA.
        switch (name) {
            case NEW:
                CountlyStatistics.onCountEvent("find_dynamic_latest");
                break;
            case COMMEND:
                CountlyStatistics.onCountEvent("find_dynamic_recommended");
                break;
            case HOT:
                CountlyStatistics.onCountEvent("find_dynamic_hot");
                break;
            case MY:
                CountlyStatistics.onCountEvent("find_dynamic_me");
                break;
            case CARPOOLING:
                CountlyStatistics.onCountEvent("find_Carpool");
                break;
            case COURSE:
                CountlyStatisticsOA.onCountEvent("find_learn_course");
                break;
            case SPECIAL:
                CountlyStatisticsOA.onCountEvent("find_learn_project");
                break;
            case TRAINING:
                CountlyStatisticsOA.onCountEvent("find_learn_Training");
                break;
            case LECTURER:
                CountlyStatisticsOA.onCountEvent("find_learn_teacher");
                break;
            default:
                break;
        }
    }

}
