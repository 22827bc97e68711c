/*
 * Shows the signed-in user's profile page inside MainActivity. It inflates the layout and lets
 * ButterKnife fill the view fields. Then, in onViewCreated, it sizes the status-bar spacers, fades
 * the title bar in as the page scrolls, and fills in name, company, department, post, avatar and
 * app version from the login config. The activity captured in onAttach is shared by these steps
 * and must be a MainActivity. One click handler sends each row to a screen or to a token-carrying
 * web page, and onDestroyView releases the bindings made in onCreateView.
 */
package com.ixvenor.eop.module.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.route.WebRouter;
import com.jallaza.im.ui.collection.CollectionActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.avatar.AvatarActivity;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.screemshot.ScreenShotManager;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.module.mine.activity.SettingActivity;
import com.ixvenor.eop.module.mine.activity.UserInfoActivity;
import com.ixvenor.eop.module.qrcode.EopCodeActivity;
import com.ixvenor.eop.module.qrcode.MyQRcodeActivity;
import com.ixvenor.eop.module.upgrade.UpgradeActivity;

public class MyFragemnt extends BaseFragment {

    @BindView(com.jallaza.im.R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(com.jallaza.im.R.id.user_name)
    TextView mUserName;
    @BindView(com.jallaza.im.R.id.user_gender)
    ImageView mUserGender;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.user_info_layout)
    RelativeLayout mUserInfoLayout;
    @BindView(R.id.collection_rl)
    RelativeLayout mCollectionRl;
    @BindView(R.id.upgrade_rl)
    RelativeLayout mUpgradeRl;
    @BindView(R.id.feedback_rl)
    RelativeLayout mFeedbackRl;
    @BindView(R.id.setting_rl)
    RelativeLayout mSettingRl;
    @BindView(R.id.tv_department)
    TextView mTvDepartment;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.v_top_bar)
    View vTopBar;
    /**
     * Request code passed to UserInfoActivity.start when the profile header is tapped;
     * onActivityResult here only forwards to super, so the result is not read in this class.
     */
    public static final int TO_USERINFO = 2000 ;
    public static final String MODIFICATIONED="modificationed";
    /**
     * Avatar address for the header. It starts empty and stays empty when there is no logged-in
     * user or the user has no avatar, and then tapping the avatar does nothing.
     */
    private String avatarUrl="";
    /**
     * Captured in onAttach and read later by initView and initDatas for the status bar height, the
     * dp conversion and the package manager.
     */
    private Activity mActivity;
    @BindView(R.id.iv_my_qr_code)
    ImageView ivMyQrCode;

    @BindView(R.id.item_course)
    LinearLayout itemCourse;
    @BindView(R.id.item_questionnaire)
    LinearLayout itemQuestionnaireRl;
    @BindView(R.id.item_test)
    LinearLayout itemTest;
    @BindView(R.id.item_train)
    LinearLayout itemTrain;
    @BindView(R.id.upload_new)
    TextView uploadNew;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    /**
     * No presenter: the page reads its data straight from the login config and from preferences.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent and binds the view fields. The returned Unbinder is kept so
        // onDestroyView can clear them. Bound fields are null until this runs, so initView and
        // initDatas must not be called earlier.
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.eop_fragment_mine, null, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after binding, so the views exist. Layout and scroll setup come first, then the
        // user details are filled in.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initDatas();
    }

    @BindView(com.jallaza.im.R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.v_bar)
    View vBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_post)
    TextView tvPost;
    /**
     * Sizes both spacer views to the status bar height and hooks up the title fade. The cast
     * throws ClassCastException if the host activity is not MainActivity.
     */
    private void initView() {
        // The title bar starts fully transparent and only appears through the scroll listener
        // below.
        llTitle.setAlpha(0);
        int barHeight = ((MainActivity)mActivity).getStatusBarHeight();
        ViewGroup.LayoutParams v_top_bar_params = vTopBar.getLayoutParams();
        v_top_bar_params.height=barHeight;
        vTopBar.setLayoutParams(v_top_bar_params);
        ViewGroup.LayoutParams v_bar_params = vBar.getLayoutParams();
        v_bar_params.height=barHeight;
        vBar.setLayoutParams(v_bar_params);
        // Fade window in pixels: fading starts once scrollY passes the status bar plus 16dp and
        // takes another 30dp to reach full opacity. For example, with a 60px bar at density 3,
        // start is 108 and end is 90.
        final float start = barHeight + ScreenUtils.dp2px(mActivity, 16f);
        final float end = ScreenUtils.dp2px(mActivity, 30f);
        // 标题栏随滚动渐显
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Linear ramp clamped to 0..1. With start 108 and end 90: scrollY 153 gives 0.5;
            // scrollY 50 gives a negative value, so the title stays hidden; scrollY 250 gives
            // about 1.58, so it is held at 1.
            float alpha=(scrollY-start)/ end;
            if (alpha<0){
                llTitle.setAlpha(0);
            }else if (alpha>1){
                llTitle.setAlpha(1);
            }else {
                llTitle.setAlpha(alpha);
            }
        });

        // Sets the upgrade badge from preferences each time the view is created.
        setDefaultData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the app version and the cached login user. With no user, the profile views keep their
     * layout defaults.
     */
    protected void initDatas() {
        String versionName="";
        try {
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e(e);
        }
        // versionName stays empty when the package lookup fails, so the label then reads V alone.
        tvVersion.setText("V".concat(versionName));
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            String intlAvatar = userInfo.getAvatar();
            // The two gender values choose the man or woman icon; any other value leaves the
            // layout's icon as it is.
            if ("男".equals(userInfo.getGender())) {
                mUserGender.setImageResource(com.jallaza.im.R.drawable.user_man);
            } else if ("女".equals(userInfo.getGender())) {
                mUserGender.setImageResource(com.jallaza.im.R.drawable.user_woman);
            }
            // avatarUrl only changes when a non-empty address is present, so it is never
            // overwritten with an empty one.
            if (StringUtils.notEmpty(intlAvatar)){
                avatarUrl = intlAvatar;
            }
            if (StringUtils.notEmpty(avatar)){
                avatarUrl = avatar;
            }
            // The gender-based default icon and the user's update date are passed along with the
            // address. The same update date goes to AvatarActivity when the avatar is tapped.
            MFImageHelper.setAvatar(avatarUrl, mUserAvatar, DrawableUtil.getDefaultIcon(userInfo.getGender()), userInfo.getUpdateDate());
            mUserName.setText(userInfo.getDisplayName());
            tvTitle.setText(userInfo.getDisplayName());
            mTvCompany.setText(String.format("%s: %s", getString(com.jallaza.im.R.string.user_company), userInfo.getCompanyName()));
            // The department line is shown only when its name differs from the company name; when
            // they match, it keeps the layout's visibility. TextUtils.equals treats two nulls as
            // equal.
            if (!TextUtils.equals(userInfo.getCompanyName(), userInfo.getDepartmentName())) {
                mTvDepartment.setVisibility(View.VISIBLE);
                mTvDepartment.setText(String.format("%s: %s", getString(com.jallaza.im.R.string.user_objname), userInfo.getDepartmentName()));
            }
            tvPost.setText(String.format("%s: %s", getString(com.jallaza.im.R.string.user_position), userInfo.getPositionName()));
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Starts screenshot listening each time the page becomes visible, passing this page's
        // label. Nothing in this class stops it when the page is hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            //页面可见时开启截屏监听
            ScreenShotManager.getInstance().startListener("我的");
        }
    }

    /**
     * Set in onCreateView and used in onDestroyView; a second unbind on the same binding throws
     * IllegalStateException.
     */
    Unbinder unbinder;
    private View mRootView;

    @Override
    public void showError(String error) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners, so they read null from here until the
        // next onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Each listed id gets a debounced listener from the binding, and all of them call this method.
     * download_rl has no field and is bound only for clicks.
     */
    @OnClick({R.id.upgrade_rl, com.jallaza.im.R.id.user_avatar, R.id.collection_rl, R.id.feedback_rl, R.id.download_rl, R.id.setting_rl, R.id.user_info_layout,
            R.id.iv_my_qr_code,R.id.item_course,R.id.item_test,R.id.item_train,R.id.item_questionnaire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upgrade_rl:
                Intent intent = new Intent(getContext(), UpgradeActivity.class);
                getActivity().startActivity(intent);
                break;
            case com.jallaza.im.R.id.user_avatar:
                // Opens the full-size avatar only when initDatas found an address.
                if (!TextUtils.isEmpty(avatarUrl)){
                    AvatarActivity.startWithoutSave(getActivity(), avatarUrl,1, CommonHelper.getLoginConfig().getmUserInfo().getUpdateDate());
                }
                break;
            case R.id.collection_rl:
                showMyCollections();
                break;
            // Each web destination goes through WebRouter.toWebWithToken with a URL taken from
            // ServerConfig.
            case R.id.feedback_rl:
                WebRouter.toWebWithToken(getActivity(), ServerConfig.getFeedbackUrl());
                break;
            case R.id.download_rl:
                startActivity(new Intent(getActivity(), EopCodeActivity.class));
                break;
            case R.id.setting_rl:
                Intent intent_setting = new Intent(getContext(), SettingActivity.class);
                getActivity().startActivity(intent_setting);
                break;
            case R.id.user_info_layout:
                UserInfo loginUserInfo = CommonHelper.getLoginConfig().getmUserInfo();
                // Opens the profile editor only when a user is logged in, passing TO_USERINFO and
                // the current signature.
                if (loginUserInfo != null) {
                    UserInfoActivity.start(getActivity(), TO_USERINFO, loginUserInfo.getSignature());
                }
                break;
            case R.id.iv_my_qr_code://我的二维码
                MyQRcodeActivity.start(mActivity);
                break;
            case R.id.item_course://我的课程
                WebRouter.toWebWithToken(getActivity(), ServerConfig.getMyCourseUrl());
                break;
            case R.id.item_test://我的测试
                WebRouter.toWebWithToken(getActivity(), ServerConfig.getMyTestUrl());
                break;
            case R.id.item_train://我的培训
                WebRouter.toWebWithToken(getActivity(),  ServerConfig.getMyTrainUrl());
                break;
            case R.id.item_questionnaire://问卷调查
                WebRouter.toWebWithToken(getActivity(),  ServerConfig.getMyQuestionnaireUrl());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showMyCollections() {
        CollectionActivity.start(getActivity());
    }


    private void dealCommentClicked() {
        WebRouter.toWebWithToken(getActivity(), ServerConfig.getEvaluateUrl());
    }

    private void dealStarClicked() {
        WebRouter.toWebWithToken(getActivity(), ServerConfig.getStarUrl());
    }

    /**
     * Shows the new-version badge when the upgradeNew preference is true, and hides it when the
     * preference is false or was never stored. It is public, so it can be called again to refresh
     * the badge.
     */
    public void setDefaultData(){
        if (MFSPHelper.getBoolean("upgradeNew",false)){
            uploadNew.setVisibility(View.VISIBLE);
        }else {
            uploadNew.setVisibility(View.GONE);
        }
    }

}
