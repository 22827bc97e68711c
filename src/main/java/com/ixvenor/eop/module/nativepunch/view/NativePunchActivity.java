/*
 * Runs a location-gated punch screen: the activity asks its presenter for punch information and a
 * location fix, and takes the results through the NativePunchView callbacks it implements. Three
 * pieces of shared state, mPunchInformBean, mIsLocation and mCurrentLocation, meet in
 * showLocationButton, which picks a locating, punch or re-locate button. The button only appears
 * once the information has arrived, whichever of the two results comes first. On first resume both
 * requests go out; after showPunchDetail has run once, later resumes only re-query the information
 * with argument 0. Theme values loaded by initPunchTheme choose the button drawables, the
 * background and which success dialog updateRecords opens.
 */
package com.ixvenor.eop.module.nativepunch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.WebRouter;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.component.label.GradientTextView;
import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.ClockTime;
import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;
import com.ixvenor.eop.module.nativepunch.module.PunchThemeBean;
import com.ixvenor.eop.module.nativepunch.presenter.NativePunchPresenter;
import com.ixvenor.eop.module.nativepunch.presenter.NativePunchPresenterIplm;
import com.ixvenor.eop.module.nativepunch.util.AMapLocationUtil;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.PunchThemeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * mPresenter comes from initPresenter, and every punch, query and location request in this class
 * goes through it.
 */
public class NativePunchActivity extends BaseActivity<NativePunchPresenter> implements  NativePunchPresenter.NativePunchView {
    private static final String TAG = NativePunchActivity.class.getSimpleName();

    /**
     * Intent extra key written by start and read back in initData; its value is passed unchanged
     * to mPresenter.getLocation.
     */
    public static final String TYPE = "type";
    public static final String TEST = "test";
    public static final String NOMAL = "nomal";

    @BindView(R.id.punch_notice_img)
    ImageView punchNoticeImg;
    @BindView(R.id.punch_notice_tv)
    TextView punchNoticeTv;
    @BindView(R.id.punch_notice_ll)
    LinearLayout punchNoticeLl;
    @BindView(R.id.punch_click_bt)
    TextView punchClickBt;
    @BindView(R.id.punch_click_time)
    ClockTime punchClickTime;
    @BindView(R.id.punch_click_rl)
    LinearLayout punchClickRl;
    @BindView(R.id.punch_recording_tv)
    TextView punchRecordingTv;
    @BindView(R.id.punch_recording_list)
    RecyclerView punchRecordingList;
    @BindView(R.id.punch_recordings)
    LinearLayout punchRecordings;
    @BindView(R.id.punch_bg)
    RelativeLayout punchBg;
    @BindView(R.id.punch_empty)
    EmptyView punchEmpty;
    @BindView(R.id.punch_img_loading)
    ImageView punchImgLoading;
    @BindView(R.id.punch_backgroud)
    ImageView punchBackgroud;

    private PunchRecordsAdapter mAdapter;//打卡界面记录的适配器
    private PunchInformBean mPunchInformBean;//打卡信息对象
    private PunchThemeBean mThemeBean;//打卡主题对象

    private Point mCurrentLocation;//当前位置坐标
    private int mIsLocation = 0;//是否定位成功变量(0/1/2)，分别对应于{@value LOCATION_LOADING/LOCATION_SUCCESS/LOCATION_FAIL}
    private static final int LOCATION_LOADING =0 ;
    private static final int LOCATION_SUCCESS =1 ;
    private static final int LOCATION_FAIL    =2 ;

    /**
     * Set only in the LOCATION_SUCCESS branch of showLocationButton, so it keeps its last value
     * while locating or after a failure.
     */
    private boolean mWithinTheScope = false;//当前位置是否在打卡地址范围内
    /**
     * Sent with the punch request, so the punch carries the time of the latest fix rather than the
     * time of the tap.
     */
    private long timeMillis;//定位成功时的本地时间

    private String type;
    /**
     * True until the first showPunchDetail. It picks argument 1 or 0 for queryPunchInformation and
     * decides whether onResume also starts a location request.
     */
    private boolean isFirst = true;

    /**
     * The background and the four dialog fields below are assigned only when their theme section
     * is enabled, and nothing resets them, so a value from an earlier call stays.
     */
    private String mPathBackground;//背景图片地址
    private Drawable mBlueButton;//蓝色按钮
    private Drawable mOrangeButton;//橙色按钮
    private List<String> mDescriptions; //描述文字
    private String mFontColor1Dialog;//弹窗文字颜色节点1
    private String mFontColor2Dialog;//弹窗文字颜色节点2
    private String mDialogBgPath;//弹窗图片地址
    private String mDialogButton;//弹窗按钮地址

    /**
     * Builds the intent with the type extra and starts the screen from the caller's context.
     */
    public static void start(Context context, String type) {
        Intent starter = new Intent(context, NativePunchActivity.class);
        starter.putExtra(TYPE, type);
        context.startActivity(starter);
    }

    /**
     * 从保存状态恢复或进程未运行时，不初始化组件而跳转到启动页
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_punch);

        // Views are bound and the type is read only on a fresh start while Global reports running;
        // every other case leaves the fields unbound.
        if (savedInstanceState == null && Global.isRunning()) {
            ButterKnife.bind(this);
            initTopbar();
            initData();
        }else{
            KickOffUtil.toSplash(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors the onCreate guard, because when it fails the views were never bound.
        if (!Global.isRunning()) return;
        // The fix is requested only on the first resume; later resumes refresh the records and
        // keep the existing location state.
        if (isFirst) {
            mPresenter.queryPunchInformation(1);
            mPresenter.getLocation(type);
        } else {
            mPresenter.queryPunchInformation(0);
        }
    }

    private void initData() {
        type = getIntent().getStringExtra(TYPE);
    }

    private void initTopbar() {
        // The back arrow just finishes the activity; no presenter call is needed.
        TopBar.inflate(this)
                .title(R.string.punch_title, null)
                .leftImg(R.drawable.top_back_blue,v -> {
                    NativePunchActivity.this.finish();
            });
    }

    @Override
    protected NativePunchPresenter initPresenter() {
        return new NativePunchPresenterIplm();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPunchDetail(PunchInformBean punchInformBean) {
        // Cleared before the checks below, so even a response with no user data stops onResume
        // from requesting a location again.
        isFirst = false;
        mPunchInformBean = punchInformBean;
        List<PunchInformBean.UserDataBean> userData = punchInformBean.getUserData();
        if (userData == null || userData.isEmpty()) {
            return;
        }
        PunchInformBean.UserDataBean userDataBean = userData.get(0);
        String type = userDataBean.getTYPE();
        //无权限提示
        if (!"1".equals(type) && !"3".equals(type)) {
            showEmptyView(getString(R.string.punch_no_permission), EmptyView.TextShow.TEXT);
            return;
        }
        //无地址提示
        if (TextUtils.isEmpty(userDataBean.getCOORDINATES())) {
            showEmptyView(getString(R.string.punch_no_address), EmptyView.TextShow.TEXT);
            return;
        }

        // Order matters: the theme must be loaded before showLocationButton reads the drawables
        // and background, and showPunchRecords creates mAdapter, which updateRecords needs later.
        initPunchTheme();
        punchBg.setVisibility(View.VISIBLE);
        punchEmpty.setVisibility(View.GONE);
        // Seeds the on-screen clock from the date in the response.
        punchClickTime.setInitialTime(mPunchInformBean.getDate());
        showLocationButton();
        showPunchRecords(mPunchInformBean);
    }

    /**
     * 设置打卡主题
     */
    private void initPunchTheme() {
        // Loads the defaults first and then applies overrides. Each section applies only when its
        // isOpen is "0", and getButton, getBackground and getSuccess must be non-null whenever a
        // theme exists.
        mThemeBean = PunchThemeUtil.getPunchThemeLocal();
        mDescriptions = PunchThemeUtil.getDefaultDescription();
        mBlueButton = getResources().getDrawable(R.drawable.blue_punch);
        mOrangeButton = getResources().getDrawable(R.drawable.orange_punch);
        if (mThemeBean != null) {
            PunchThemeBean.ButtonBean button = mThemeBean.getButton();
            // Each image replaces its default only when present. For example, with isOpen "0" and
            // only the second image set, the default blue and the themed orange are used.
            if ("0".equals(button.getIsOpen())) {
                Drawable imageButton1Path = button.getImageButton1Path();//蓝色按钮
                Drawable imageButton2Path = button.getImageButton2Path();//橙色按钮
                if (imageButton1Path != null) mBlueButton = imageButton1Path;
                if (imageButton2Path != null) mOrangeButton = imageButton2Path;
            }
            PunchThemeBean.BackgroundBean background = mThemeBean.getBackground();
            if ("0".equals(background.getIsOpen())) {
                mPathBackground = background.getImageUrlBackgroundPath();
            }
            PunchThemeBean.SuccessBean success = mThemeBean.getSuccess();
            if ("0".equals(success.getIsOpen())) {
                List<String> descriptionList = success.getDescriptionList();
                // A null or empty theme list keeps the default descriptions, because the dialogs
                // pick from this list by random index.
                if (descriptionList != null && !descriptionList.isEmpty()) {
                    mDescriptions = descriptionList;
                }
                mFontColor1Dialog = success.getFontColorOne();//弹窗文字颜色节点1
                mFontColor2Dialog = success.getFontColorTwo();//弹窗文字颜色节点2
                mDialogBgPath = success.getImageDialogBgPath();//弹窗图片地址
                mDialogButton = success.getImageDialogButtonPath();//弹窗按钮地址
            }
        }
    }

    @Override
    public void updateRecords(List<PunchInformBean.OrigalDataBean> notices) {
        // A null or empty list is ignored. Otherwise mAdapter must already exist, which
        // showPunchRecords ensures.
        if (notices != null && !notices.isEmpty()) {
            punchRecordings.setVisibility(View.VISIBLE);
            punchRecordingTv.setText(R.string.punch_recording_yes_tv);
            mAdapter.update(notices);
            // The dialog takes its time from the first entry of the same list used for the
            // records.
            showPunchSuccessDialog(notices);
        }
    }

    @Override
    public void showPunchSuccessDialog(List<PunchInformBean.OrigalDataBean> notices) {
        // Cuts the time at its last colon to drop the seconds, so "08:59:30" shows as "08:59". TM
        // must therefore contain a colon.
        String tm = notices.get(0).getTM();
        String showTime = tm.substring(0, tm.lastIndexOf(":"));
        // Without a local theme the normal dialog is always used.
        if (mThemeBean == null) {
            showNomalDialog(showTime);
            return;
        }
        //成功弹窗主题是否开启
        String successIsOpen = mThemeBean.getSuccess().getIsOpen();
        //打卡主题
        String themeType = mThemeBean.getSuccess().getThemeType();

        // The festival dialog needs three things: success enabled ("0"), themeType "1" and both
        // image files on disk. For example, "0" and "1" with the button file missing falls back to
        // showDefaultDialog, and any other isOpen or themeType gives the normal dialog.
        if ("0".equals(successIsOpen) && "1".equals(themeType)) {
            if (checkFileExist()){
                showFestivalDialog(showTime);
            }else{
                showDefaultDialog(showTime);//文件不存在
            }
        } else {
            showNomalDialog( showTime);
        }


    }

    /**
     * 显示默认打卡成功弹窗
     */
    private void showDefaultDialog(String showTime) {
        // Same layout as the normal dialog but without the gradient text styling. The image falls
        // back to punch_success_img when mDialogBgPath gives nothing.
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.punch_success_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialog, view) -> {
                    GradientTextView punch_time = view.findViewById(R.id.punch_time);
                    GradientTextView punch_notice = view.findViewById(R.id.punch_notice);
                    GradientTextView button = view.findViewById(R.id.button);
                    ImageView img = view.findViewById(R.id.img);
                    // Picks a random description. The list must be non-empty, since Random.nextInt
                    // rejects a bound of zero.
                    punch_notice.setText(mDescriptions.get(new Random().nextInt(mDescriptions.size())));
                    punch_time.setText(showTime);
                    MFImageHelper.setImageView(mDialogBgPath, img, R.drawable.punch_success_img);
                    button.setOnClickListener(view12 -> dialog.dismiss());
                }).show();
    }

    /**
     * 验证文件是否存在
     */
    private boolean checkFileExist() {
        // Both dialog paths are treated as local file paths. An empty path, or either file
        // missing, returns false.
        if (!TextUtils.isEmpty(mDialogBgPath)&&!TextUtils.isEmpty(mDialogButton)){
            File file = new File(mDialogBgPath);
            File file1 = new File(mDialogButton);
            return file.exists() && file1.exists();
        }
        return false;
    }

    /**
     * 显示常规的打卡成功弹窗
     */
    private void showNomalDialog(String showTime) {
        // Applies the two-colour gradient to the title, notice, time and button. Each call does
        // nothing unless both theme colours are set.
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.punch_success_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialog, view) -> {
                    GradientTextView punch_time = view.findViewById(R.id.punch_time);
                    GradientTextView punch_notice = view.findViewById(R.id.punch_notice);
                    GradientTextView button = view.findViewById(R.id.button);
                    ImageView img = view.findViewById(R.id.img);

                    GradientTextView title = view.findViewById(R.id.title);
                    punch_notice.setText(mDescriptions.get(new Random().nextInt(mDescriptions.size())));
                    punch_time.setText(showTime);
                    setTextViewStyles(punch_notice);
                    setTextViewStyles(punch_time);
                    setTextViewStyles(title);
                    setTextViewStyles(button);
                    MFImageHelper.setImageView(mDialogBgPath, img, R.drawable.punch_success_img);
                    button.setOnClickListener(view12 -> dialog.dismiss());
                })
                .show();
    }

    /**
     * 显示节日主题的DIALOG
     */
    private void showFestivalDialog(String showTime) {
        // The dialog is made as wide as the default display.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.punch_special_dialog)
                .setGravity(Gravity.CENTER)
                .setDialogWidth(defaultDisplay.getWidth())
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialog, view) -> {
                    ImageView punch_img = view.findViewById(R.id.punch_img);
                    GradientTextView punch_time = view.findViewById(R.id.punch_time);
                    GradientTextView punch_notice = view.findViewById(R.id.punch_notice);
                    GradientTextView punch_sucess = view.findViewById(R.id.punch_sucess);
                    ImageView punch_button = view.findViewById(R.id.punch_button);
                    // Each image loads only when its path is set; otherwise the layout's own image
                    // stays.
                    if (!TextUtils.isEmpty(mDialogBgPath)) {
                        MFImageHelper.setImageView(mDialogBgPath, punch_img);
                    }
                    punch_notice.setText(mDescriptions.get(new Random().nextInt(mDescriptions.size())));
                    punch_time.setText(showTime);
                    if (!TextUtils.isEmpty(mDialogButton)) {
                        MFImageHelper.setImageView(mDialogButton, punch_button);
                    }
                    setTextViewStyles(punch_time);
                    setTextViewStyles(punch_sucess);
                    setTextViewStyles(punch_notice);
                    punch_button.setOnClickListener(view1 -> dialog.dismiss());
                    }).show();
    }

    /**
     * 设置弹窗Gradien样式
     */
    public void setTextViewStyles(GradientTextView gradientTextView){
        // Both colours are needed. If setFontColor throws, for example on a colour string it
        // cannot parse, the error is logged and the text keeps its current colours.
        if (!TextUtils.isEmpty(mFontColor1Dialog)&&!TextUtils.isEmpty(mFontColor2Dialog)){
            try{
                gradientTextView.setFontColor(mFontColor1Dialog, mFontColor2Dialog);
            }catch (Exception e){
                XLog.e(TAG,"[setFontColor] = Unknown color");
            }
        }

    }

    @Override
    public void updateLocation(double latitude, double longitude) {
        // The callback receives latitude first, but Point is built with longitude first.
        mCurrentLocation = new Point(longitude, latitude);
        mIsLocation = 1;//定位成功

        // Local time of this fix, read again by the punch subscription when a tap happens.
        timeMillis = System.currentTimeMillis();
        // Does nothing until the punch information has arrived. showPunchDetail calls it again
        // later, so the fix and the information may arrive in either order.
        showLocationButton();
    }

    @Override
    public void getLocationFail() {
        // The failure branch replaces the button with a re-locate action.
        mIsLocation = 2;//定位失败
        showLocationButton();
    }

    @Override
    public void showPermissionDialog() {
        PermissionUtil.showPermissionDialog(this, R.string.location_permission);
    }

    @Override
    public void showComplexPermissionDialog() {
        CommonDialogUtil.createConfirmDialog(this, R.string.location_complex_permission, R.string.location_complex_permission_confirm,
                IDialog::dismiss);
    }

    @Override
    public void showTimeOutDialog(int strRes, boolean isLocation) {
        // Both kinds of timeout share one confirm dialog, and only location timeouts retry with
        // reLocate after dismissal.
        CommonDialogUtil.createConfirmDialog(this, strRes, R.string.location_complex_permission_confirm,
                iDialog -> {
                    iDialog.dismiss();
                    if (isLocation) {
                        reLocate();
                    }
                });
    }


    @Override
    public void showErrorView() {
        // Uses the button style of the empty view, whose tap re-queries with argument 1 as on
        // first load.
        showEmptyView(getString(R.string.net_error), EmptyView.TextShow.BUTTON);
    }

    @Override
    public void showPunchRecords(PunchInformBean punchInformBean) {
        this.mPunchInformBean = punchInformBean;
        // A new adapter is created on every call, and the list handed to it may be null.
        List<PunchInformBean.OrigalDataBean> notices = mPunchInformBean.getOrigalData();
        if (notices == null || notices.isEmpty()) {
            punchRecordingTv.setText(R.string.punch_recording_no_tv);
            punchRecordings.setVisibility(View.GONE);
        } else {
            punchRecordings.setVisibility(View.VISIBLE);
            punchRecordingTv.setText(R.string.punch_recording_yes_tv);
        }
        mAdapter = new PunchRecordsAdapter(notices);
        punchRecordingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        punchRecordingList.setAdapter(mAdapter);
    }

    /**
     * 显示打卡按钮
     * 如果正在定位展示定位按钮，定位成功可点击展示打卡按钮，反之展示重新定位按钮
     */
    private void showLocationButton() {
        // The scope check needs the punch areas, so nothing changes before the information
        // arrives.
        if (mPunchInformBean == null) return;
        // These defaults (re-locate text, "not in range" notice) serve the failure branch and the
        // out-of-scope branch unchanged.
        String COORDINATES = "";
        int btnText = R.string.punch_re_locate;
        int noticeText = R.string.punch_notice_no_tv;
        switch (mIsLocation) {
            case LOCATION_SUCCESS:
                // The presenter returns the matching area coordinates, and an empty result means
                // the fix lies outside every punch area.
                COORDINATES = mPresenter.getIDWithinTheScope(mPunchInformBean, mCurrentLocation);
                if (!TextUtils.isEmpty(COORDINATES)) {
                    mWithinTheScope = true;
                } else {
                    mWithinTheScope = false;
                }
                if (mWithinTheScope) {
                    //已经进入规定的打卡范围内
                    btnText = R.string.punch_clickable;
                    noticeText = R.string.punch_notice_yes_tv;
                    punchNoticeImg.setImageResource(R.drawable.punch_notice_success);
                    double longitude = mCurrentLocation.longitude;
                    double latitude = mCurrentLocation.latitude;
                    // Sent as "longitude,latitude", so longitude 121.5 and latitude 31.2 give
                    // "121.5,31.2".
                    String currentLocation = String.valueOf(longitude).concat(",").concat(String.valueOf(latitude));
                    String finalCOORDINATES = COORDINATES;
                    // throttleFirst passes the first tap and drops the others for one second; taps
                    // at 0, 400 and 1200 ms punch at 0 and 1200. The location strings are fixed
                    // now, while timeMillis is read when the tap happens.
                    RxView.clicks(punchClickRl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(throttle ->
                                    mPresenter.clickPunch(currentLocation, finalCOORDINATES, timeMillis)
                    );
                    punchClickRl.setBackground(mBlueButton);
                    //加载动画
                    punchImgLoading.clearAnimation();
                    punchImgLoading.setVisibility(View.GONE);
                } else {
                    // Outside every area the button turns orange and a tap re-locates; btnText
                    // keeps its re-locate default.
                    punchNoticeImg.setImageResource(R.drawable.punch_notice);
                    punchNoticeImg.setVisibility(View.VISIBLE);
                    punchClickRl.setOnClickListener(v -> {
                        reLocate();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    punchClickRl.setBackground(mOrangeButton);
                    punchImgLoading.clearAnimation();
                    punchImgLoading.setVisibility(View.GONE);
                }
                break;
            // A failed fix leaves the punch area unknown, so only re-locating is offered.
            case LOCATION_FAIL:
                punchNoticeImg.setImageResource(R.drawable.punch_notice);
                punchClickRl.setOnClickListener(v -> {
                    reLocate();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                punchClickRl.setBackground(mOrangeButton);
                punchImgLoading.clearAnimation();
                punchImgLoading.setVisibility(View.GONE);
                break;
            // While locating, the click listener is removed so taps do nothing, and the spinner
            // runs until a location callback arrives.
            case LOCATION_LOADING:
            default:
                btnText = R.string.punch_locating;
                punchNoticeImg.setImageResource(R.drawable.punch_notice);
                punchClickRl.setOnClickListener(null);
                punchClickRl.setBackground(mBlueButton);
                //加载动画
                punchImgLoading.setVisibility(View.VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.m_loading);
                punchImgLoading.startAnimation(loadAnimation);
                break;
        }
        //显示按钮
        punchClickBt.setText(btnText);
        //提示文字，末尾四个字高亮
        String notice = getString(noticeText);
        SpannableString spannableString = new SpannableString(notice);
        // Colours all but the last four characters in the first colour and those four in the
        // second. A ten-character notice splits at index 6, and the notice must have at least four
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, notice.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2288EE")), notice.length() - 4, notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        punchNoticeTv.setText(spannableString);
        // Tapping the notice opens the punch map web page with the user's token.
        punchNoticeTv.setOnClickListener(v -> {
            WebRouter.toWebWithToken(NativePunchActivity.this, ServerConfig.getPunchMapUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //显示背景图
        MFImageHelper.setImageView(mPathBackground, punchBackgroud);
    }

    /**
     * Swaps the punch area for the empty view. Tapping its text re-queries with argument 1, as on
     * first load.
     */
    private void showEmptyView(String text, EmptyView.TextShow textShow) {
        punchBg.setVisibility(View.GONE);
        punchEmpty.setVisibility(View.VISIBLE);
        punchEmpty.getViewHolder()
                .setType(EmptyView.Type.PUNCH)
                .setTextShow(textShow)
                .setText(text)
                .setOnTextOnClickListener((tv, newText) ->
                        mPresenter.queryPunchInformation(1))
                .convert();
    }

    /**
     * Shows the locating state at once and detaches the click listener, so repeated taps cannot
     * start more requests. mIsLocation keeps its old value until the next callback.
     */
    private void reLocate() {
        //加载动画
        punchImgLoading.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.m_loading);
        punchImgLoading.startAnimation(loadAnimation);
        punchClickBt.setText(R.string.punch_locating);
        punchClickRl.setOnClickListener(null);
        mPresenter.getLocation(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips cleanup when Global is not running; the null check covers a clock that was never
        // bound.
        if (!Global.isRunning()) return;
        if (punchClickTime != null) {
            // Stops the clock, then releases the shared location helper.
            punchClickTime.cancle();
        }
        AMapLocationUtil.getInstance(this).release();
    }


    @Override
    public Context getContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }
}
