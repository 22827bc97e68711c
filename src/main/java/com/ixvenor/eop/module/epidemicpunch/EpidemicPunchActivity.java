/*
 * Shows the epidemic punch-in screen. On the first resume it asks the presenter for punch
 * information and a location fix, and the presenter answers through the EpidemicPunchView
 * callbacks. Punch information decides whether the content or an empty view is shown, and it fills
 * the user card, the records list and the clock. Location results move mIsLocation between
 * loading, success and fail, and showLocationButton turns that state plus the stored punch
 * information into the tile's look and click action. A tap inside an allowed area sends the
 * location, scope id, fix time, typed temperature and return status to clickPunch.
 */
package com.ixvenor.eop.module.epidemicpunch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.ClockTime;
import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;
import com.ixvenor.eop.module.nativepunch.util.AMapLocationUtil;
import com.ixvenor.eop.module.nativepunch.view.PunchRecordsAdapter;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.PunchThemeUtil;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class EpidemicPunchActivity extends BaseActivity<EpidemicPunchPresenter> implements EpidemicPunchPresenter.EpidemicPunchView {

    private static final String TAG = EpidemicPunchActivity.class.getSimpleName();

    /**
     * Intent extra key read in initData; its value is passed unchanged to the presenter's
     * getLocation on every location request.
     */
    public final static String TYPE = "type";
    public final static String NOMAL = "nomal";
    public final static String TEST = "test";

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
    @BindView(R.id.punch_recording_tv)
    TextView punchRecordingTv;
    @BindView(R.id.punch_recording_list)
    RecyclerView punchRecordingList;
    @BindView(R.id.punch_recordings)
    LinearLayout punchRecordings;
    @BindView(R.id.punch_bg)
    LinearLayout punchBg;
    @BindView(R.id.punch_empty)
    EmptyView punchEmpty;
    @BindView(R.id.punch_backgroud)
    ImageView punchBackgroud;
    @BindView(R.id.temperature)
    EditText temperatureEdit;
    @BindView(R.id.user_img)
    ImageView avatar;
    @BindView(R.id.user_name)
    TextView name;
    @BindView(R.id.user_com)
    TextView company;
    @BindView(R.id.user_depart)
    TextView department;
    @BindView(R.id.user_status)
    Button user_status;
    @BindView(R.id.punch_click_rl)
    LinearLayout punchLl;

    private String type;

    private PunchRecordsAdapter mAdapter;

    //0,定位中 1,已定位 2,定位失败
    private static final int LOCATION_LOADING = 0, LOCATION_SUCCESS = 1, LOCATION_FAIL = 2;

    /**
     * Holds one of the LOCATION_ constants and starts at loading; reLocate does not reset it, so
     * it changes only when a location callback arrives.
     */
    private int mIsLocation = 0;
    /**
     * Recomputed from the presenter's scope check on each successful fix and read only inside
     * showLocationButton.
     */
    private boolean mWithinTheScope = false;
    /**
     * Cleared by the first showPunchDetail, after which onResume only refreshes punch information
     * and no longer starts a location request.
     */
    private boolean isFirst = true;
    /**
     * Last value from showReturnStatus; it is read when the tile is tapped and sent with each
     * punch.
     */
    private boolean userStatus = false;

    private List<String> mDescriptions;

    /**
     * Set by updateLocation and null until the first fix, so only the success branch of
     * showLocationButton reads it.
     */
    private Point mCurrentLocation;
    private PunchInformBean mPunchInformBean;
    /**
     * Wall-clock time of the latest fix, sent with the punch instead of the tap time.
     */
    private long timeMillis;

    /**
     * Launches the screen with the given type stored under TYPE.
     */
    public static void start(Context ctx, String type) {
        Intent intent = new Intent(ctx, EpidemicPunchActivity.class);
        intent.putExtra(TYPE, type);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epidemic_punch1);
        // A restored instance or a stopped app goes to the splash screen; returning before
        // ButterKnife.bind leaves every view field null.
        if (savedInstanceState != null||!Global.isRunning()) {
            KickOffUtil.toSplash(EpidemicPunchActivity.this);
            return;
        }
        ButterKnife.bind(this);
        initTopbar();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!Global.isRunning()) {
            return;
        }
        // The first resume loads with progress mode 1 and starts locating; later resumes refresh
        // punch information with mode 0 and keep the current location.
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
        TopBar.inflate(this)
                .title(R.string.punch_title, null)
                .leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                });
    }

    @Override
    protected EpidemicPunchPresenter initPresenter() {
        return new EpidemicPunchPresenterIplm();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPunchDetail(PunchInformBean punchInform) {
        // Cleared even when the data turns out empty or unusable, so later resumes never restart
        // locating on their own.
        isFirst = false;
        this.mPunchInformBean = punchInform;
        List<PunchInformBean.UserDataBean> userDataBeans = punchInform.getUserData();
        if (userDataBeans != null && !userDataBeans.isEmpty()) {
            // Only the first user entry decides access; a null or empty list leaves the screen as
            // it was.
            PunchInformBean.UserDataBean bean = userDataBeans.get(0);

            String type = bean.getTYPE();
            //只有类型 1 和 3 可以打卡
            if (!("1".equals(type) || "3".equals(type))) {
                showEmptyView(getString(R.string.punch_no_permission), EmptyView.TextShow.TEXT);
                return;
            }

            String coordinates = bean.getCOORDINATES();
            if (TextUtils.isEmpty(coordinates)) {
                showEmptyView(getString(R.string.punch_no_address), EmptyView.TextShow.TEXT);
                return;
            }

            // Loads the success-dialog descriptions before any records can arrive, because
            // showDefaultDialog picks from mDescriptions.
            initPunchTheme2();
            punchBg.setVisibility(View.VISIBLE);
            punchEmpty.setVisibility(View.GONE);
            punchClickTime.setInitialTime(punchInform.getDate());
            // Applies any location result that arrived before this punch information; until now
            // showLocationButton returned early.
            showLocationButton();
            // Creates the adapter that updateRecords later relies on.
            showPunchRecords(mPunchInformBean);
            showDefaultInfor();
            mPresenter.getReturnlist();

        }
    }

    private void showDefaultInfor() {
        // Name, company, department and avatar all come from the logged-in user's stored info, not
        // from the punch response.
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        company.setText(userInfo.getCompanyName());
        department.setText(userInfo.getDepartmentName());
        name.setText(userInfo.getDisplayName());
        String avatar = userInfo.getAvatar();
        MFImageHelper.setAvatar(avatar, this.avatar, R.drawable.default_avatar, userInfo.getSignature());
    }

    private void initPunchTheme2() {
        mDescriptions = PunchThemeUtil.getDefaultDescription();
    }

    @Override
    public void updateRecords(List<PunchInformBean.OrigalDataBean> origalData) {
        // Needs mAdapter from showPunchRecords. A null or empty list changes nothing; a non-empty
        // one also opens the success dialog for its first record.
        if (origalData != null && !origalData.isEmpty()) {
            punchRecordings.setVisibility(View.VISIBLE);
            punchRecordingTv.setText(R.string.punch_recording_yes_tv);
            mAdapter.update(origalData);
            showDefaultPunchDilog(origalData);
        }
    }

    private void showDefaultPunchDilog(List<PunchInformBean.OrigalDataBean> origalData) {
        // Cuts the time at its last colon, so "08:30:15" becomes "08:30"; TM must contain a colon,
        // or substring gets an end of -1.
        String time = origalData.get(0).getTM();
        time = time.substring(0, time.lastIndexOf(":"));
        showDefaultDialog(time);
    }

    @Override
    public void showPunchSuccessDialog(List<PunchInformBean.OrigalDataBean> origalData) {

    }

    private void showDefaultDialog(String time) {
        // Touching outside the dialog or pressing back cancels it, and the confirm label dismisses
        // it.
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.punch_success_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialog, view) -> {
                    GradientTextView gtvTime = view.findViewById(R.id.punch_time);
                    GradientTextView gtvDescription = view.findViewById(R.id.punch_notice);
                    GradientTextView gtvConfirm = view.findViewById(R.id.button);
                    // Picks a random description; mDescriptions must already be set and non-empty,
                    // because nextInt(0) throws.
                    gtvDescription.setText(mDescriptions.get(new Random().nextInt(mDescriptions.size())));
                    gtvTime.setText(time);
                    gtvConfirm.setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                })
                .show();
    }

    @Override
    public void getLocationFail() {
        // A failed fix turns the tile into a re-locate button.
        mIsLocation = LOCATION_FAIL;
        showLocationButton();
    }

    @Override
    public void updateLocation(double lati, double longi) {
        // Point takes longitude first, so the arguments are swapped relative to this method's
        // parameter order.
        mCurrentLocation = new Point(longi, lati);
        mIsLocation = LOCATION_SUCCESS;
        timeMillis = System.currentTimeMillis();
        showLocationButton();
    }

    @Override
    public void showPermissionDialog() {
        PermissionUtil.showPermissionDialog(this, R.string.location_permission);
    }

    @Override
    public void showComplexPermissionDialog() {
        CommonDialogUtil.createConfirmDialog(this, R.string.location_complex_permission, R.string.location_complex_permission_confirm, IDialog::dismiss);
    }

    @Override
    public void showTimeOutDialog(int resId, boolean shouldRetry) {
        // Confirm always dismisses the dialog; only when shouldRetry is true does it start a new
        // location request.
        CommonDialogUtil.createConfirmDialog(this, resId, R.string.location_complex_permission_confirm, dialog -> {
            dialog.dismiss();
            if (shouldRetry) {
                reLocate();
            }
        });
    }

    @Override
    public void showErrorView() {
        // BUTTON mode lets the user retry through the listener set in showEmptyView.
        showEmptyView(getString(R.string.net_error), EmptyView.TextShow.BUTTON);
    }

    @Override
    public void showTemperature(String temperature) {
        // A known temperature locks the field and switches it to text_color_3; an empty one
        // reopens the field for input.
        if(!TextUtils.isEmpty(temperature)) {
            temperatureEdit.setText(temperature);
            temperatureEdit.setFocusableInTouchMode(false);
            temperatureEdit.setFocusable(false);
            temperatureEdit.setTextColor(getResources().getColor(R.color.text_color_3));
        }else {
            temperatureEdit.setFocusableInTouchMode(true);
            temperatureEdit.setFocusable(true);
            temperatureEdit.setTextColor(getResources().getColor(R.color.text_color_1));

        }
    }


    @Override
    public void changeTemperatureStatus(String temperature) {
        // Unlike showTemperature, this always locks the field, even for an empty value.
        temperatureEdit.setText(temperature);
        temperatureEdit.setFocusableInTouchMode(false);
        temperatureEdit.setFocusable(false);
        temperatureEdit.setTextColor(getResources().getColor(R.color.text_color_3));
    }

    @Override
    public void showReturnStatus(boolean status) {
        // Stored for later punches; the status button becomes visible only once a status arrives.
        this.userStatus = status;
        user_status.setVisibility(View.VISIBLE);
        if(userStatus){
            user_status.setText("已复工");
            user_status.setBackgroundResource(R.drawable.epidemic_return_background);
        }else {
            user_status.setText("未复工");
            user_status.setBackgroundResource(R.drawable.epidemic_return_background1);
        }
    }

    @Override
    public void showPunchRecords(PunchInformBean punchInform) {
        this.mPunchInformBean = punchInform;
        List<PunchInformBean.OrigalDataBean> origalData = mPunchInformBean.getOrigalData();
        if (origalData != null && !origalData.isEmpty()) {
            punchRecordings.setVisibility(View.VISIBLE);
            punchRecordingTv.setText(R.string.punch_recording_yes_tv);

        } else {
            punchRecordingTv.setText(R.string.punch_recording_no_tv);
            punchRecordings.setVisibility(View.GONE);
        }

        // A new adapter and layout manager are set on every call, replacing the previous ones.
        mAdapter = new PunchRecordsAdapter(origalData);
        punchRecordingList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        punchRecordingList.setAdapter(mAdapter);
    }

    private void showLocationButton() {
        // Location callbacks can arrive before punch information; showPunchDetail calls this again
        // once that information is stored.
        if (mPunchInformBean == null)
            return;

        // The defaults give the failed and out-of-range look; the loading and in-range branches
        // override parts of it.
        int btText = R.string.punch_re_locate;

        int imgSrc = R.drawable.punch_notice;

        int bgSrc = R.drawable.punch_status1;

        int tvText = R.string.punch_notice_no_tv;

        switch (mIsLocation) {
            case LOCATION_LOADING:
            // Any unknown state is treated as loading: the tile keeps the default image and
            // background but ignores taps.
            default:
                //定位中..
                btText = R.string.punch_locating;
                punchLl.setOnClickListener(null);
                break;
            case LOCATION_FAIL:
                //重新定位
                punchLl.setOnClickListener(v -> reLocate());
                break;
            case LOCATION_SUCCESS:
                //打卡优先显示
                String idScope = mPresenter.getIDWithinTheScope(mPunchInformBean, mCurrentLocation);
                if (!TextUtils.isEmpty(idScope)) {
                    mWithinTheScope = true;
                } else {
                    mWithinTheScope = false;
                }
                if (mWithinTheScope) {
                    imgSrc = R.drawable.punch_notice_success;
                    bgSrc = R.drawable.punch_status;
                    btText = R.string.punch_clickable;
                    tvText = R.string.punch_notice_yes_tv;
                    // Sent as "longitude,latitude"; for example, longitude 116.4 and latitude 39.9
                    // give "116.4,39.9".
                    String location = String.valueOf(mCurrentLocation.longitude).concat(",").concat(String.valueOf(mCurrentLocation.latitude));
                    // Taps within one second of an accepted tap are dropped. Temperature text and
                    // userStatus are read at tap time, while location and idScope are fixed when
                    // this branch runs.
                    RxView.clicks(punchLl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(empty -> mPresenter
                            .clickPunch(location, idScope, timeMillis,temperatureEdit.getText().toString(),userStatus));
                } else {
                    // Out of range, the warning image shows and a tap starts a new location
                    // request.
                    punchNoticeImg.setVisibility(View.VISIBLE);
                    punchLl.setOnClickListener(v -> {
                        reLocate();
                    });
                }
                break;
        }

        punchNoticeImg.setImageResource(imgSrc);
        punchLl.setBackgroundResource(bgSrc);
        punchClickBt.setText(btText);

        //前半部分字体颜色处理
        String notice = getString(tvText);
        SpannableString spannableString = new SpannableString(notice);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The last four characters get the blue color and the rest the dark one; the notice string
        // must be at least four characters long, or the first span's end goes negative.
        int len = notice.length();
        spannableString.setSpan(foregroundColorSpan, 0, len - 4, 33);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#2288EE"));
        spannableString.setSpan(foregroundColorSpan1, len - 4, len, 33);
        punchNoticeTv.setText(spannableString);
        // Tapping the notice opens the punch map page through the web route that carries the
        // user's token.
        punchNoticeTv.setOnClickListener(v -> WebRouter.toWebWithToken(EpidemicPunchActivity.this, ServerConfig.getPunchMapUrl()));
    }

    /**
     * Hides the punch content; tapping the empty view's text re-queries with mode 1, and a usable
     * answer brings the content back through showPunchDetail.
     */
    private void showEmptyView(String info, EmptyView.TextShow textShow) {
        punchBg.setVisibility(View.GONE);
        punchEmpty.setVisibility(View.VISIBLE);
        punchEmpty.getViewHolder().setType(EmptyView.Type.PUNCH).setTextShow(textShow).setText(info)
                .setOnTextOnClickListener((view, text) -> {
                    mPresenter.queryPunchInformation(1);
                }).convert();
    }

    /**
     * Disables the tile and shows the locating text before asking again, so taps during the
     * request start nothing; mIsLocation keeps its old value until the result callback.
     */
    private void reLocate() {
        punchClickBt.setText(R.string.punch_locating);
        punchLl.setOnClickListener(null);
        mPresenter.getLocation(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock is cancelled and the location helper released only while the app is running.
        if(!Global.isRunning()) {
            return;
        }
        if (punchClickTime != null) {
            punchClickTime.cancle();
        }
        AMapLocationUtil.getInstance(this).release();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
