package com.ixvenor.eop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.im.notification.IMNotification;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.notification.NotificationUtil;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.core.badge.BadgeCount;
import com.briroza.platform.framework.core.badge.RedDotRefreshEvent;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.MessagePicConfig;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.LogUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.login.Login2Activity;
import com.ixvenor.eop.login.SplashService;
import com.ixvenor.eop.login.UpgradeResult;
import com.ixvenor.eop.main.MainFragment;
import com.ixvenor.eop.main.MainPresenter;
import com.ixvenor.eop.main.MainPresenterImpl;
import com.ixvenor.eop.module.contact.fragment.ContactFragment;
import com.ixvenor.eop.module.event.ModuleRefreshEvent;
import com.ixvenor.eop.module.find.fragment.FindFragment;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.home.fragment.HomeFragment;
import com.ixvenor.eop.module.mine.fragment.MyFragemnt;
import com.ixvenor.eop.module.push.HWPushService;
import com.ixvenor.eop.module.workbench.adapter.TabFragmentPagerAdapter;
import com.ixvenor.eop.module.workbench.domain.OANewsManager;
import com.ixvenor.eop.utils.Guide;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.SplashUtil;
import com.ixvenor.eop.view.widget.CustomViewPager;
import com.ixvenor.eop.view.widget.MyRadioGroups;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.android.tpush.XGPushManager;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main tabbed screen and the presenter's MainView. Pages are created in initDataWithCommunity, and
 * tab clicks from MyRadioGroups select them by position.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainPresenter.MainView {

    private static final String TAG = "MainActivity";
    private static final String PAGE = "page";
    private String page;
    private List<Fragment> fragments = new ArrayList<>();
    private HWPushService mHWPushService;
    //-----------发现-----------
    private static final String FIND = "find";
    private HomeFragment homeFragemnt;
    private FindFragment mFindFragment;
    private MyFragemnt mFragemnt;
    private static final String WORK = "work";
    private static final String CONTACT ="contact";
    private static final String MY = "my";
    private static final String CONVERSATION = "conversation";

    private BroadcastReceiver mNetworkStatusReceiver;
    private TabFragmentPagerAdapter mAdapter;
    private MyRadioGroups mMyRadioGroups;
    private CustomViewPager mViewPager;
    private MainPresenter mMainPresenter;
    private boolean backFlag = false;

    /**
     * Any non-empty page value makes onResume switch to the conversation tab at index 0. The value
     * itself is not inspected.
     */
    public static void start(Activity activity,String page){
        Intent intent = new Intent(activity,MainActivity.class);
        intent.putExtra(PAGE,page);
        activity.startActivity(intent);
    }
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI is built only on a fresh launch while the app is running. A recreated instance,
        // or a process without the running state, is sent to splash instead. Its fields stay
        // unset, which is why onResume and onDestroy also check Global.isRunning.
        if (savedInstanceState == null && Global.isRunning()) {
            setContentView(R.layout.eop_activity_main);
            CountlyStatistics.onCountEvent("login");
            Global.setExit(false);
            // The order matters. registers uses mMainPresenter, which initPresenter assigns.
            // initView must run before initGuideView and initData, because both read the views it
            // finds.
            registers();
            initView();
            initGuideView();
            initData();
        } else {
            XLog.i(TAG, "onCreate==savedInstanceState==" + savedInstanceState
                    + "Global.isRunning()==" + Global.isRunning());
            KickOffUtil.toSplash(this);

        }
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate on both branches, including when the activity was redirected to
        // splash.
        ThunbuGuideActivity.start(this);
    }

    private void initGuideView(){
        // The guide shows only for version name "3.7.0", and only until FIRSTGUIDE has been
        // written false.
        if ("3.7.0".equals(DeviceUtil.getAppVersionName())
                && MFSPHelper.getBoolean("FIRSTGUIDE", true)) {
            List<Guide.ViewParams> params = new ArrayList<>();
            Guide.ViewParams param1 = new Guide.ViewParams(mMyRadioGroups.getConversationIcon());
            param1.setState(Guide.State.CIRCLE);
            param1.setGuideRes(R.drawable.guide_left);
            param1.setGuideResButton(R.drawable.guide_left_button);
            params.add(param1);

            Guide.ViewParams param2 = new Guide.ViewParams(mMyRadioGroups.getFindIcon());
            param2.setState(Guide.State.CIRCLE);
            param2.setGuideRes(R.drawable.guide_right);
            param2.setGuideResButton(R.drawable.guide_right_button);
            params.add(param2);
            // The two highlights appear in list order, one at a time: the conversation icon first,
            // then the find icon.
            new Guide.Builder(this).outsideTouchable(true)
                    .guideViews(params).oneByOne(true).build().show();
            // The flag is cleared right after show, so the guide will not return even if it is
            // dismissed early.
            MFSPHelper.setBoolean("FIRSTGUIDE", false);
        }
    }

    private void initData() {
        mMainPresenter.messageUnreadCount();
        initDataWithCommunity();
        dealRedDetail();
        // The fragments list must be filled first. Its order fixes the tab positions: 0
        // conversation, 1 contact, 2 home/work, 3 find, 4 my.
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setNoScroll(true);
        // Current page plus 4 covers all five pages, so none of them is destroyed while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        initDefaultView();

        mMyRadioGroups.setOnRadioClickListener(new MyRadioGroups.RadioClickListener() {
            @Override
            public void radioClick(String radioName, View v, int position) {
                mMyRadioGroups.changeStatus(v);
                mViewPager.setCurrentItem(position);
                switch (radioName){
                    case CONVERSATION:
                        BaiduStatistics.onEvent(getContext(),"chat_tab","C3_消息");
                        LogUtils.addUserActionLog("message","1","消息");
                        initStatus();
                        break;
                    case CONTACT:
                        LogUtils.addUserActionLog("contacts","1","通讯录");
                        Statistics.onEvent("contacts_tab");
                        CountlyStatistics.onCountEvent("contacts_tab");
                        initStatus();
                        break;
                    case MY:
                        LogUtils.addUserActionLog("me","1","我");
                        Statistics.onEvent("me_tab");
                        CountlyStatistics.onCountEvent("me_tab");
                        initStatus0();
                        break;
                    case WORK:
                        mMyRadioGroups.changeWorkStatus(v);
                        Statistics.onEvent("home_tab");
                        CountlyStatistics.onCountEvent("work_tab");
                        // Workers get initStatus and others get initStatus0, the same split
                        // initDefaultView uses for the startup tab.
                        if(UserType.isWorker()){
                            initStatus();
                        }else {
                            initStatus0();
                        }
                        break;
                    case FIND:
                        initStatus();
                        LogUtils.addUserActionLog("find","1","发现");
                        break;
                        default:
                        break;
                }
            }

            @Override
            public void redClick() {
                mMainPresenter.getMycommunityRed();
            }
        });
    }

    private void initDataWithCommunity() {
        // The list is cleared before adding, so a repeated call does not duplicate pages or leave
        // the adapter holding stale fragments.
        fragments.clear();
        homeFragemnt = new HomeFragment();
        mFragemnt = new MyFragemnt();
        mFindFragment = new FindFragment();
        fragments.add(new MainFragment());
        fragments.add(new ContactFragment());
        fragments.add(homeFragemnt);
        fragments.add(mFindFragment);
        fragments.add(mFragemnt);
    }

    private void registers() {
        SplashUtil.startDownload();
        MessagePicConfig.init(this);
        mHWPushService = new HWPushService(this);
        //强制连接一下
        mHWPushService.connect();
        //刷新Cookie
        OANewsManager.getCookie();
        mMainPresenter.registerKickOff();
        //im的通知
        IMNotification.init();
        // This registration pairs with the unregister in onDestroy. Both happen only while
        // Global.isRunning.
        EventBus.getDefault().register(this);
        registerNetWorkStatusReceiver();
    }

    /**
     * 监听网络状态
     */
    private void registerNetWorkStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // onReceive is dispatched on the main thread after onCreate returns, so
                // homeFragemnt has been created by initData by then.
                homeFragemnt.setNetWorkStatus();
            }
        };
        registerReceiver(mNetworkStatusReceiver, filter);
    }

    private void initView() {
        mMyRadioGroups = findViewById(R.id.main_radios);
        mViewPager = findViewById(R.id.main_viewpager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotRefresh(RedDotRefreshEvent event) {
        setRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleRefresh(ModuleRefreshEvent event) {
        WorkHelper.setModuleRole();
    }

    /**
     * Adds up the work-tab unread counts. Only whether the total is above zero decides the tab and
     * bottom red dots. If homeFragemnt is null, the total stays 0 and the dots are hidden.
     */
    private void setRedDot() {
        int action = 0;
        if(homeFragemnt!=null){
            List<String> allAppUrls = new ArrayList<>();
            List<NewWorkEntity> entities = WorkHelper.getCommonEntities();
            for (NewWorkEntity entity :
                    entities) {
                allAppUrls.add(entity.getAndroidAccessUrl());
            }
            // A negative mail count is skipped, so it never lowers the total.
            if (BadgeCount.getMailCount() >= 0) {
                XLog.d("RedDotRefreshEvent", "BadgeCount.getMailCount()===" + BadgeCount.getMailCount());
                action = action + BadgeCount.getMailCount();

                HomeHelper.setMailCount(BadgeCount.getMailCount());
                homeFragemnt.updateUnreadMail(BadgeCount.getMailCount());
            }
            // At this point action holds only the mail count. Example: mail 2 gives the email
            // badge 2.
            homeFragemnt.updateUnreadshow("enterpriseEmail", action);

            // Example: mail 2, CPC 0, BPM 1, TNP 0, CEP 0 gives 3. If the common apps include the
            // exact URL "bpmweb", the BPM count is added again, giving 4.
            action = action + homeFragemnt.getCpcUnread() + homeFragemnt.getBpmUnread()
            + homeFragemnt.getTNPUnread() + homeFragemnt.getCEPUnread();
            if (allAppUrls.contains("bpmweb")) {
                action += homeFragemnt.getBpmUnread();
            }
        }
        if(action > 0) {
            mMyRadioGroups.showWorkRed();
            mMyRadioGroups.showRedBigBottom();
        } else {
            mMyRadioGroups.hideWorkRed();
            mMyRadioGroups.hideRedBigBottom();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // The new intent replaces the old one, so onResume reads this intent's page extra and
        // action.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        XLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Returns early when onCreate took the splash branch, since the receiver, EventBus and
        // push service were never set up.
        if(!Global.isRunning()){ return; }
        if (mNetworkStatusReceiver != null) {
            unregisterReceiver(mNetworkStatusReceiver);
        }
        EventBus.getDefault().unregister(this);
        if (mHWPushService != null) {
            mHWPushService.disconnect();
        }

        HomeHelper.clearRedCount();
        //清空关注人
        AttentionUtils.getInstance().clearAttentions();
    }

    @Override
    public void onBackPressed() {
        // The first press only warns. A second press within 1.5 s sets the exit flag, finishes the
        // activity and stops SplashService.
        if (!backFlag) {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.clicked_again_for_exit),
                    Toast.LENGTH_LONG).show();
        } else {
            Global.setExit(true);
            super.onBackPressed();
            SplashService.stopService(this);
        }
        backFlag = true;

        if (mViewPager != null) {
            // The flag resets 1500 ms after each press, which closes the double-press window.
            mViewPager.postDelayed(() -> backFlag = false, 1500);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!Global.isRunning()){
            XLog.i(TAG,"!CommConstants.running");
            return;
        }
        page = getIntent().getStringExtra(PAGE);
        if (!TextUtils.isEmpty(page)) {
            initStatus();
            mMyRadioGroups.changeToConversation();
            mViewPager.setCurrentItem(0);
            Statistics.onEvent("chat_tab");
            // The key equals PAGE. Removing it makes the tab switch happen once per intent, not on
            // every resume.
            getIntent().removeExtra("page");
        }
        XGPushManager.onActivityStarted(this);
        // This always passes true here.
        NotificationUtil.getInstance().setIsMainActivity(this instanceof MainActivity);

        String currentModuleId = MFSPHelper.getString("currentModuleId");
        if (StringUtils.notEmpty(currentModuleId)){
            LogUtils.addUserActionLog(currentModuleId,"2",currentModuleId);
            // The value is cleared after logging, so the same module id is logged once.
            MFSPHelper.setString("currentModuleId","");
        }

        TimeCalibrator.getIntance().syncNetTime();

        //接受到消息的快捷方式跳转逻辑
        if ("com.jallaza.action.notification.im".equals(getIntent().getAction())) {
            initStatus();
            getIntent().setAction("");
            mMyRadioGroups.changeToConversation();
            mViewPager.setCurrentItem(0);
        }

        if(mMainPresenter!=null){
            mMainPresenter.getRedTotalInfo();
        }
    }

    @Override
    protected MainPresenter initPresenter() {
        mMainPresenter = new MainPresenterImpl();
        return mMainPresenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
        mPresenter.unRegisterRedNet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to all five pages and then to the push service, whichever of
        // them started the request.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode,resultCode, data);
        }
        if(mHWPushService!= null){
            mHWPushService.onActivityResult(requestCode,resultCode, data);
        }
    }

    @Override
    public void showError(String errStr) {
        ToastUtils.showToast(errStr);
    }

    @Override
    public void showUnreadCount(Long count) {

    }

    @Override
    public void changeCommunityRed() {
        // Example: find count 0 plus likes/comments 3 gives 3, so the find red dot shows. A total
        // of 0 or less hides it.
        int excelCount = HomeHelper.getFindTotalCount()+HomeHelper.getLikeAndCommentCount();
        if(excelCount>0){
            mMyRadioGroups.showFindRed();
        }else{
            mMyRadioGroups.hideFindRed();
        }
    }

    private void initDefaultView() {
        // Index 2 is HomeFragment, the work tab.
        mViewPager.setCurrentItem(2);
        if(UserType.isWorker()){
            initStatus();
        }else {
            initStatus0();
        }
    }

    @Override
    public void showUpgradeDialog(UpgradeResult upgradeResult) {
        new CommonDialog.Builder(this).setLayoutRes(com.jallaza.im.R.layout.dialog_upgrade)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)// Dialog外是否可点击     true可点击
                .setCancelables(false)// Dialog是否可点击返回      false不可点返回
                .setBuildListener((dialog, view) -> {
                    TextView mVersionNum = view.findViewById(com.jallaza.im.R.id.version_num);
                    TextView mUpdateContent = view.findViewById(com.jallaza.im.R.id.upgrade_content);
                    TextView mUpdateOk = view.findViewById(com.jallaza.im.R.id.upgrade_ok);
                    ImageView mUpdateClose = view.findViewById(com.jallaza.im.R.id.upgrade_close);
                    mVersionNum.setText(upgradeResult.getAppVersion());
                    mUpdateContent.setText(upgradeResult.getNote());

                    // For a forced upgrade the close button is hidden, and the dialog cannot be
                    // dismissed by back or an outside touch. Download is then the only way out.
                    if (upgradeResult.isForce()) {
                        mUpdateClose.setVisibility(View.GONE);
                    } else {
                        mUpdateClose.setVisibility(View.VISIBLE);
                    }

                    mUpdateOk.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Choosing upgrade stores -1. Closing stores the current time in
                        // milliseconds under the same key.
                        MFSPHelper.setLong("need_update_time", -1);
                        mPresenter.downloadApp(this,upgradeResult.getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    mUpdateClose.setOnClickListener(v -> {
                        dialog.dismiss();
                        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
                        mPresenter.cancelUpgrade();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }).show();
    }

    @Override
    public void failed(String errStr) {
        ToastUtils.showToast(errStr);
        toLoginUI();
    }

    @Override
    public void showPasswordAlert() {
        CommonDialogUtil.createConfirmDialog(this,
                com.jallaza.im.R.string.password_alert,
                R.string.confirm, dialog -> KickOffUtil.logout(this));
    }

    @Override
    public void setFindDetailCount() {
        /**
         * 设置发现详情
         */
        mFindFragment.changeFindDetailPoint( "all");

    }

    @Override
    public void setHomeToDoCount() {
        homeFragemnt.setHomeToDoCount();
    }

    @Override
    public void logout(String msg) {
        KickOffUtil.toSure(this, msg);
    }

    @Override
    public void showNewDevice(String msg) {
        CommonDialogUtil.createDefaultDialog(this,
                R.string.work_checkDevice_title, msg,
                getString(R.string.binding_confirm),
                dialog -> {
                    dialog.dismiss();
                    mPresenter.bindUserNewDevice();

                },
                getString(com.jallaza.email.R.string.cancel), dialog -> {
                    dialog.dismiss();
                    // Declining the new device binding finishes this screen and logs out.
                    finish();
                    KickOffUtil.logout(this);
                }, false, false);
    }

    public void toLoginUI() {
        Login2Activity.start(this);
        finish();
    }

    private void dealRedDetail() {
        changeCommunityRed();
    }

    @Override
    public void quitLogin() {
        finish();
        KickOffUtil.logout(this);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
