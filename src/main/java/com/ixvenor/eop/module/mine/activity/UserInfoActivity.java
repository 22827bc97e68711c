/*
 * Shows the signed-in user's profile screen. On create it fills the base fields at once from the
 * cached login user. It then asks the presenter for extra detail, which comes back through
 * showSuccessData and adds grade, dates, English name and addresses. The signature text arrives as
 * an intent extra and is refreshed when SignatureActivity returns RESULT_OK under
 * SIGNATURE_MODIFICATION. Leaving the screen always returns RESULT_OK with the login config's
 * current signature under MODIFICATIONED.
 */
package com.ixvenor.eop.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserDetailInfo;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.ixvenor.eop.module.mine.Signature.SignatureActivity;
import com.ixvenor.eop.module.qrcode.MyQRcodeActivity;
import com.ixvenor.eop.utils.KickOffUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

/**
 * Implements the view callbacks the presenter invokes; in UserInfoPresenterlmpl they run on the
 * main thread because of observeOn, so they can touch views directly.
 */
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoPresenter.UserInfoView {

    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.user_objname)
    TextView objname;
    @BindView(R.id.user_CompanyName)
    TextView userCompanyName;
    @BindView(R.id.user_position)
    TextView userPosition;
    @BindView(R.id.user_emp_id)
    TextView userEmpId;
    @BindView(com.jallaza.im.R.id.user_phone)
    TextView userPhone;
    @BindView(com.jallaza.im.R.id.user_office_phone)
    TextView userOfficePhone;
    @BindView(R.id.office_phone_fl)
    FrameLayout officePhoneFl;

    @BindView(com.jallaza.im.R.id.user_mail)
    TextView userMail;
    @BindView(R.id.userdetail_qrcode)
    RelativeLayout userdetailQrcode;

    @BindView(R.id.userdetail_signature_tv)
    TextView userdetailSignatureTv;
    @BindView(R.id.userdetail_signature)
    LinearLayout userdetailSignature;

    /**
     * Extra key for the signature handed in by start; initData reads it.
     */
    public static final String AUTOGRAPH = "autograph";
    /**
     * Result key for the signature, used in both directions: dealFinish writes it for the caller,
     * and onActivityResult reads it from SignatureActivity's result.
     */
    public static final String MODIFICATIONED = "modificationed";
    /**
     * Placeholder text for the phone fields when no number is available.
     */
    public static final String DEFAULTPHONE = "—";

    @BindView(R.id.user_grade)
    TextView userGrade;
    @BindView(R.id.user_grade_time)
    TextView userGradeTime;
    @BindView(R.id.user_entry_time)
    TextView userEntryTime;
    @BindView(R.id.user_English_name)
    TextView userEnglishName;
    @BindView(R.id.user_present_address)
    TextView userPresentAddress;
    @BindView(R.id.user_home_address)
    TextView userHomeAddress;
    @BindView(R.id.user_geely_age)
    TextView userGeelyAge;
    @BindView(R.id.user_phone_short)
    TextView userPhoneShort;
    @BindView(R.id.user_phone_long)
    TextView userPhoneLong;
    @BindView(R.id.user_info_waterMark)
    WaterMarkView mMarkView;
    @BindView(R.id.userinfo_avatar_img)
    ImageView userinfoAvatarImg;
    @BindView(R.id.userinfo_avatar_ll)
    RelativeLayout userinfoAvatarLl;
    @BindView(R.id.user_phone_rl)
    RelativeLayout userPhoneRl;
    @BindView(R.id.user_login)
    TextView userLogin;

    /**
     * Request code passed to SignatureActivity.start and matched in onActivityResult; any other
     * code is ignored there.
     */
    public static final int SIGNATURE_MODIFICATION = 2002;


    /**
     * Launches for a result, so the caller receives the signature under MODIFICATIONED when this
     * screen closes. A null signature is allowed, and setSignatureTv then shows the add prompt.
     */
    public static void start(Activity activity, int requestCode,String signature) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra(AUTOGRAPH,signature);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the system is recreating the activity. Instead of
        // restoring it, the activity sends the user to splash and returns before setContentView,
        // so no views are bound and initData never runs.
        if (savedInstanceState != null || !Global.isRunning()) {
            KickOffUtil.toSplash(this);
            return;
        }
        forbidScreenCapture();
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView because views are looked up in the window's decor
        // view. initTopBar and initData use the bound fields, so they come after it.
        ButterKnife.bind(this);
        initTopBar();
        initData();
    }


    private void initTopBar() {
        // The back image takes the same path as the system back key, so the result is set either
        // way.
        TopBar.inflate(this).title(com.jallaza.im.R.string.user_detail_title, null).hide(10).leftImg(com.jallaza.email.R.drawable.top_back_blue, (View view) -> {
                dealFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * The signature comes from the login config, not from the text view, so the result carries
     * whatever value the config holds at that moment. RESULT_OK is sent even when nothing changed.
     */
    private void dealFinish() {
        Intent intent = new Intent();
        intent.putExtra(MODIFICATIONED, CommonHelper.getLoginConfig().getmUserInfo().getSignature());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        dealFinish();
    }

    @Override
    protected UserInfoPresenter initPresenter() {
        return new UserInfoPresenterlmpl();
    }

    /**
     * If start was not used the extra is null, and setSignatureTv shows the add prompt.
     */
    private void initData() {
        String autograph = getIntent().getStringExtra(AUTOGRAPH);
        setSignatureTv(autograph);

        // Base fields come synchronously from the cached user. The network request for the same
        // user then fills the remaining fields later through showSuccessData.
        initBaseDetail(CommonHelper.getLoginConfig().getmUserInfo());
        mPresenter.getUserInfo(CommonHelper.getLoginConfig().getmUserInfo());
    }

    /**
     * Each text is set only when its value is non-empty; otherwise the layout's own text stays.
     * The click listeners at the end are attached even when userInfo is null.
     */
    private void initBaseDetail(UserInfo userInfo) {
        if (userInfo != null) {
            // The gender picks the default icon used when there is no avatar; the update date is
            // passed along with the avatar.
            MFImageHelper.setAvatar(userInfo.getAvatar(), userinfoAvatarImg, DrawableUtil.getDefaultIcon(userInfo.getGender()), userInfo.getUpdateDate());

            String parent = userInfo.getEmpCname();

            // With an empty getEmpCname() no field below is filled.
            if (!TextUtils.isEmpty(parent) && parent.length() >= 1) {

            if (StringUtils.notEmpty(userInfo.getDepartmentName())) {
                objname.setText(userInfo.getDepartmentName());
            }

            if (StringUtils.notEmpty(userInfo.getCompanyName())) {
                userCompanyName.setText(userInfo.getCompanyName());
            }

            if (StringUtils.notEmpty(userInfo.getPositionName())) {
                userPosition.setText(userInfo.getPositionName());
            }

            if (StringUtils.notEmpty(userInfo.getEmpId())) {
                userEmpId.setText(userInfo.getEmpId());
            }

            // An empty office phone hides its whole frame instead of showing DEFAULTPHONE.
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                officePhoneFl.setVisibility(View.GONE);
            }else{
                userOfficePhone.setText(userInfo.getPhone());
            }

            // Only a positive grade is shown. For example, 0 leaves the layout text, and 5 shows
            // "5". A non-empty grade string from the detail response later replaces it.
            if (Integer.valueOf(userInfo.getGrade()) != null && userInfo.getGrade() > 0)
                userGrade.setText(userInfo.getGrade() + "");

            // The long number falls back in order: work long phone, then mobile, then
            // DEFAULTPHONE. So with no work long phone, the mobile number appears both here and in
            // userPhone.
            if (!TextUtils.isEmpty(userInfo.getWorkLongPhone())) {
                userPhoneLong.setText(userInfo.getWorkLongPhone());
            } else if (!TextUtils.isEmpty(userInfo.getMphone())) {
                userPhoneLong.setText(userInfo.getMphone());
            } else {
                userPhoneLong.setText(DEFAULTPHONE);
            }

            if (StringUtils.notEmpty(userInfo.getMail())) {
                userMail.setText(userInfo.getMail());
            }

            // The short number has no mobile fallback and goes straight to DEFAULTPHONE.
            if (!TextUtils.isEmpty(userInfo.getWorkShortPhone())) {
                userPhoneShort.setText(userInfo.getWorkShortPhone());
            } else {
                userPhoneShort.setText(DEFAULTPHONE);
            }
            if (!TextUtils.isEmpty(userInfo.getMphone())) {
                userPhone.setText(userInfo.getMphone());
            } else {
                userPhone.setText(DEFAULTPHONE);
            }

            // The login account is read from the login config rather than from userInfo.
            String loginAccount = CommonHelper.getLoginConfig().getAccount();
            if (!TextUtils.isEmpty(loginAccount)) {
                userLogin.setText(loginAccount);
            }
            }

        }
        //跳转到我的二维码页面
        userdetailQrcode.setOnClickListener((View v) -> {
            MyQRcodeActivity.start(UserInfoActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //跳转我的个性签名
        userdetailSignature.setOnClickListener((View v) -> {
                    // The signature is read from the login config at click time, so a change saved
                    // after this screen opened is still passed along.
                    SignatureActivity.start(UserInfoActivity.this,SIGNATURE_MODIFICATION,CommonHelper.getLoginConfig().getmUserInfo().getSignature());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        //头像跳转
        userinfoAvatarLl.setOnClickListener(view -> {
            // The avatar and phone rows open token-carrying web pages. onActivityResult handles
            // only SIGNATURE_MODIFICATION, so nothing here refreshes these fields on return.
            WebRouter.toWebWithToken(UserInfoActivity.this, ServerConfig.getChangeAvatar());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        userPhoneRl.setOnClickListener(view -> {
            WebRouter.toWebWithToken(UserInfoActivity.this, ServerConfig.getChangePhone());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Adds the fields only the detail response carries. A non-empty detail grade string overwrites
     * the grade set by initBaseDetail, and empty values leave the current text. A null argument
     * changes nothing.
     */
    private void iniAdditionalInformation(UserDetailInfo userDetailInfo) {
        if (userDetailInfo != null) {
            if (!TextUtils.isEmpty(userDetailInfo.getGrade())) {
                userGrade.setText(userDetailInfo.getGrade());
            }

            if (StringUtils.notEmpty(userDetailInfo.getGradeBeginTime())) {
                userGradeTime.setText(userDetailInfo.getGradeBeginTime());
            }

            if (StringUtils.notEmpty(userDetailInfo.getGeelyWorkAge())) {
                userGeelyAge.setText(userDetailInfo.getGeelyWorkAge());
            }

            if (StringUtils.notEmpty(userDetailInfo.getEntryTime())) {
                userEntryTime.setText(userDetailInfo.getEntryTime());
            }

            if (StringUtils.notEmpty(userDetailInfo.getEnName())) {
                userEnglishName.setText(userDetailInfo.getEnName());
            }

            if (StringUtils.notEmpty(userDetailInfo.getPresentAddress())) {
                userPresentAddress.setText(userDetailInfo.getPresentAddress());
            }

            if (StringUtils.notEmpty(userDetailInfo.getHomeAddress())) {
                userHomeAddress.setText(userDetailInfo.getHomeAddress());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showSuccessData(UserDetailInfo userDetailInfo) {
        iniAdditionalInformation(userDetailInfo);
    }

    @Override
    public void dismissDialog() {
        CommonDialogUtil.closeLoadingDialog(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SIGNATURE_MODIFICATION:
                    String signature = data.getStringExtra(MODIFICATIONED);
                    setSignatureTv(signature);
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * The single-line transformation is applied on every call. Non-empty text is shown in the
     * subtitle colour, while null or empty shows the add-signature prompt in a different colour.
     */
    private void setSignatureTv(String autograph) {
        userdetailSignatureTv.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        if (!TextUtils.isEmpty(autograph)) {
            userdetailSignatureTv.setText(autograph);
            userdetailSignatureTv.setTextColor(getResources().getColor(com.jallaza.im.R.color.list_text_subTitle));
        } else {
            userdetailSignatureTv.setTextColor(getResources().getColor(com.jallaza.im.R.color.text_color_4));
            userdetailSignatureTv.setText(getString(com.jallaza.im.R.string.userdetail_signature_add));
        }
    }
}
