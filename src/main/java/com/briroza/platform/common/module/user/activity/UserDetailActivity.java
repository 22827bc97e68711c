/*
 * Shows one person's profile screen. onCreate reads a userId or empId extra and asks the presenter
 * for that person's records. The presenter answers through refresh: the first record fills the
 * name, avatar, follow toggle, office phone and mail, and the whole list is grouped into company,
 * department and position rows. refresh then asks for business details, which arrive in
 * updateBusiness (numbers, signature, dynamic images, real positions) or in showBusinessError.
 * mUserInfos, mMainUserInfo and mUserDetailBean are shared across these callbacks, so refresh must
 * run before either business callback. A second top bar fades in as the content scrolls, and a
 * popup menu offers to save the person as a contact.
 */
package com.briroza.platform.common.module.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.route.WebRouter;
import com.briroza.platform.common.R;
import com.briroza.platform.common.R2;
import com.briroza.platform.common.avatar.AvatarActivity;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.Company;
import com.briroza.platform.common.module.user.entities.Department;
import com.briroza.platform.common.module.user.entities.UserDetailBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.user.presenter.UserDetailPresenter;
import com.briroza.platform.common.module.user.presenter.UserDetailPresenterImpl;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.TextDrawable;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：［ 查看用户详情类 ］
 *
 */
public class UserDetailActivity extends BaseActivity<UserDetailPresenter> implements UserDetailPresenter.UserDetailView {
    /**
     * Text shown in place of a value the viewer may not see: an empty long or short number, an
     * empty mobile, and position names when the business data clears the position flag.
     */
    private final static String TIP = "无权查看此信息";
    public static final String TAG = "UserDetailActivity";
    /**
     * Placeholder for a number that has no value. It counts as non-empty, but it is shown without
     * an arrow or click action and is never saved as a contact mobile.
     */
    private final static String NUMBERDEFAULT="-";
    /**
     * Fallback popup menu height in pixels, used when the theme attribute does not resolve.
     */
    private final static int DEFAULTH=50;
    /**
     * DEFAULTIMG and DEFAULTMAGIN are the dp size and the dp start margin of each dynamic
     * thumbnail.
     */
    private final static int DEFAULTIMG=44;
    private final static int DEFAULTMAGIN=4;
    /**
     * Background dim level handed to the popup builder while the menu is open.
     */
    private static final float DARK_ALPHA=0.5f;

    @BindView(R2.id.userdetail_back)
    ImageView back;

    @BindView(R2.id.userdetail_more)
    ImageView more;
    @BindView(R2.id.user_dynamic_ll)
    RelativeLayout dynamicLl;
    @BindView(R2.id.user_avatar)
    ImageView avatar;                          //头像
    @BindView(R2.id.user_gender)
    ImageView gender;                          //性别
    @BindView(R2.id.user_phone_icon)
    ImageView mobileIcon;                     //手机图标
    @BindView(R2.id.toggle_button)
    ToggleButton toggleButton;                //设置是否为常用联系人
    @BindView(R2.id.user_dynamic_imgs)
    LinearLayout imgLl;                       //动态图片列表

    @BindView(R2.id.item_dynamic)
    LinearLayout itemDynamic;                //动态
    @BindView(R2.id.item_documents)
    LinearLayout itemDocuments;              //公共文档
    @BindView(R2.id.item_email)
    LinearLayout itemEmail;                  //邮箱

    @BindView(R2.id.user_phone)
    TextView vUserPhone;                     //手机
    @BindView(R2.id.user_office_phone)
    TextView vOfficePhone;                   //办公电话

    @BindView(R2.id.user_office_long)
    TextView longPhone;
    @BindView(R2.id.user_office_long_icon)
    ImageView longArrow;
    @BindView(R2.id.user_office_short)
    TextView shortPhone;
    @BindView(R2.id.user_office_short_icon)
    ImageView shortArrow;
    @BindView(R2.id.user_mail)
    TextView mailTv;
    @BindView(R2.id.mail_arrow)
    ImageView mailArrow;
    @BindView(R2.id.user_mail_ll)
    FrameLayout mailLl;
    @BindView(R2.id.user_office_phone_ll)
    FrameLayout phonell;
    @BindView(R2.id.user_office_long_ll)
    FrameLayout longPhoneLl;
    @BindView(R2.id.user_office_short_ll)
    FrameLayout shortPhoneLl;
    @BindView(R2.id.user_phone_ll)
    FrameLayout mobileLl;
    @BindView(R2.id.other_signature)
    TextView mSignatureTv;

    // sliding
    @BindView(R2.id.userdetail_sliding_back)
    ImageView backSliding;
    @BindView(R2.id.userdetail_sliding_more)
    ImageView moreSliding;
    @BindView(R2.id.userdetail_sliding_name)
    TextView nameSliding;
    @BindView(R2.id.userdetail_top_sliding)
    RelativeLayout topSliding;
    @BindView(R2.id.userdetail_top_common)
    RelativeLayout topCommon;
    @BindView(R2.id.user_detail_content)
    NestedScrollView mUserDetailContent;
    @BindView(R2.id.user_name)
    TextView name;                                //用户名称
    @BindView(R2.id.org)
    LinearLayout org;
    /**
     * Both come from the launching intent; onCreate uses userId when it is non-empty and falls
     * back to empId.
     */
    private String userId;
    private String empId;
    /**
     * Full list from refresh, reused by displayOrg in the later business callbacks; its first
     * entry is also cached in mMainUserInfo.
     */
    private List<UserInfo> mUserInfos;
    private CommonPopupWindow mIndictor;
    /**
     * Set by the popup's view listener while the popup is created; showMenu reads it right after
     * showing the popup.
     */
    private View mSave;
    private UserInfo mMainUserInfo;
    /**
     * Null until updateBusiness runs; getPositionView (type 2) and displaySaveContact read it.
     */
    private UserDetailBean mUserDetailBean;

    /**
     * Puts the lookup key in the "userId" extra; empIdStart uses "empId" instead, and onCreate
     * picks whichever is present.
     */
    public static void start(Activity context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
    public static void empIdStart(Activity context, String empId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("empId", empId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. When Global reports the app as not running, it launches a
        // splash activity by class name in a new, cleared task, and this activity still goes on
        // with its own setup.
        restart();
        initStatus0();
        forbidScreenCapture();
        setContentView(R.layout.comm_activity_user_detail1);
        // Binding must come before iniView and initTopbar, because both use the bound views.
        ButterKnife.bind(this);
        iniView();
        initTopbar();
        userId = getIntent().getStringExtra("userId");
        empId = getIntent().getStringExtra("empId");
        // With neither extra set, no request is made, so refresh never runs and the content is
        // never made visible.
        if (!TextUtils.isEmpty(userId)) {
            mPresenter.getUserInfo(userId);
        } else if (!TextUtils.isEmpty(empId)) {
            mPresenter.getUserInfoByEmpId(empId);
        }
    }

    private void showMenu() {
        CountlyStatistics.onCountEvent("contacts_focus_more");
        // Resolves the theme attribute to a style resource, then reads the first listed attribute
        // from that style as a pixel height, falling back to DEFAULTH.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.size_92dp_888, typedValue, true);
        int[] attribute=new int[] {R.attr.size_92dp_888, R.attr.size_137dp_777 };
        TypedArray array = obtainStyledAttributes(typedValue.resourceId,attribute);
        int height= array.getDimensionPixelSize(0, DEFAULTH);
        array.recycle();
        // The view listener runs while the popup is being built and captures the save row into
        // mSave, which the click handler below needs.
        mIndictor = new CommonPopupWindow.Builder(this)
                .setView(com.briroza.platform.common.R.layout.user_more)
                .setBackGroundLevel(DARK_ALPHA)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                .setOutsideTouchable(true)
                .setViewOnclickListener((view, popuId) -> mSave = view.findViewById(com.briroza.platform.common.R.id.user_save_rl))
                .create();
        mIndictor.showAsDropDown(more);
        mIndictor.setFocusable(true);
        // Tapping save closes the menu first, then saves the main record using the current display
        // phone.
        mSave.setOnClickListener(v -> {
            mIndictor.dismiss();
            displaySaveContact(mMainUserInfo);
            CountlyStatistics.onCountEvent("contacts_focus_more_savenew");
        });
    }

    @Override
    protected UserDetailPresenter initPresenter() {
        // The activity is passed both as the context and as the view that receives the presenter's
        // callbacks.
        return new UserDetailPresenterImpl(this, this);
    }

    private void restart() {
        if (!Global.isRunning()) {
            Intent intent = new Intent();
            try {
                intent.setClass(this, Class.forName("com.ixvenor.eop.login.Splash2Activity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                // A missing splash class is only logged; the profile screen keeps running.
                XLog.e(e);
            }
        }
    }


    private void iniView() {
        back.setOnClickListener(v -> finish());
        more.setOnClickListener(v -> showMenu());
        backSliding.setOnClickListener(v -> finish());
        moreSliding.setOnClickListener(v -> showMenu());
    }

    /**
     * Sizes the status-bar spacer in both top bars to the real status bar height, and starts the
     * sliding bar fully transparent so only the common bar shows.
     */
    private void initTopbar() {
        topSliding.setAlpha(0f);
        int statusBarHeight = getStatusBarHeight();

        View slidingStatus = topSliding.findViewById(R.id.status_top_sliding);
        ViewGroup.LayoutParams slidingParams = slidingStatus.getLayoutParams();
        slidingParams.height = statusBarHeight;
        slidingStatus.setLayoutParams(slidingParams);

        View compactibleStatus = topCommon.findViewById(R.id.status_top_common);
        ViewGroup.LayoutParams compactibleParams = compactibleStatus.getLayoutParams();
        compactibleParams.height = statusBarHeight;
        compactibleStatus.setLayoutParams(compactibleParams);


        // The sliding bar's alpha is (scrollY − start) / 30dp, clamped to 0..1. Example: with a
        // 24px status bar and density 2, start = 24 + 32 = 56 and the range is 60. scrollY 86
        // gives alpha 0.5, anything from 116 up is opaque, and anything below 56 is transparent.
        float slidingStartAlpha = statusBarHeight + ScreenUtils.dp2px(this, 16);
        float slidingStopAlpha = ScreenUtils.dp2px(this, 30);

        mUserDetailContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY)
                -> {
            float alpha = (scrollY - slidingStartAlpha) / slidingStopAlpha;
            if (alpha < 0) {
                topSliding.setAlpha(0F);
            } else if (alpha > 1) {
                topSliding.setAlpha(1F);
            } else {
                topSliding.setAlpha(alpha);
            }
        });

    }

    /**
     * Rebuilds the org rows from scratch on every call. The type goes only to the position rows: 0
     * shows connecting, 1 shows the error text, 2 shows real names. Records missing a company or
     * department name are skipped. Companies keep the order in which they first appear because the
     * outer map is linked.
     */
    private void displayOrg(List<UserInfo> mUserInfos,int type) {
        org.removeAllViews();
        Map<String, Company> map = new LinkedHashMap<>();
        // Sorts the shared list in place by ascending positionLevel, so mUserInfos and the record
        // at index 0 can change order after the first call.
        Collections.sort(mUserInfos, (o1,o2)->(o1.getPositionLevel())-(o2.getPositionLevel()));
        for (UserInfo info : mUserInfos) {
            if (!TextUtils.isEmpty(info.getCompanyName()) && !TextUtils.isEmpty(info.getDepartmentName())) {
                if (map.containsKey(info.getCompanyName())) {
                    Company currentCompany= map.get(info.getCompanyName());
                    HashMap<String, Department> departments = currentCompany.getDepartments();
                    if (departments.containsKey(info.getDepartmentName())) {
                        Department department = departments.get(info.getDepartmentName());
                        department.addUserInfo(info);
                    } else {
                        Department newDepartment = new Department();
                        newDepartment.setUserInfos(new ArrayList<>());
                        newDepartment.addUserInfo(info);
                        currentCompany.addDepartment(info.getDepartmentName(), newDepartment);
                    }
                } else {
                    Department newDepartment = new Department();
                    newDepartment.setUserInfos(new ArrayList<>());
                    newDepartment.addUserInfo(info);
                    Company company = new Company();
                    company.setDepartments(new LinkedHashMap<>());
                    company.addDepartment(info.getDepartmentName(), newDepartment);
                    map.put(info.getCompanyName(), company);
                }
            }
        }
        // Counts companies so that only the second and later company rows get a dp_10 top margin.
        int i = 0;
        for (String key : map.keySet()) {
            // Company and department rows always use type 2, so they show real names even while
            // the positions are still loading.
            View view = createItem(getString(R.string.user_company), key,2);
            Company value = map.get(key);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) (getResources().getDimension(R.dimen.dp_10));
                org.addView(view, params);
            } else {
                org.addView(view);
            }
            HashMap<String, Department> departments = value.getDepartments();
            for (String keyDepartment : departments.keySet()) {
                View departmentView = createItem(getString(R.string.user_objname), keyDepartment,2);
                Department department = departments.get(keyDepartment);
                org.addView(departmentView);
                List<UserInfo> userInfos = department.getUserInfos();
                // A lone holder in a department gets an unnumbered position row, even if the name
                // is empty. With several holders, rows are numbered j+1 and empty names are
                // skipped, so three holders with an empty middle one show position1 and position3.
                if (userInfos.size() == 1) {
                    UserInfo userInfo = userInfos.get(0);
                    View position = getPositionView(getString(R.string.user_position), userInfo, type);
                    org.addView(position);
                 } else {
                    for (int j = 0; j < userInfos.size(); j++) {
                        UserInfo userInfo = userInfos.get(j);
                        if (!TextUtils.isEmpty(userInfo.getPositionName())) {
                            View position = getPositionView(getString(R.string.user_position).concat(String.valueOf((j + 1))), userInfo, type);
                            org.addView(position);
                        }

                    }
                }
            }
            i++;
        }
    }

    /**
     * With type 2 and the bean's position flag off, this overwrites the record's position name
     * with TIP. The change stays in mUserInfos, so any later displayOrg call shows TIP as well.
     */
    private View getPositionView(String prxName, UserInfo userInfo,int type) {
        if(2==type){
            if(!mUserDetailBean.isPositionNameFlag()){
                userInfo.setPositionName(TIP);
            }
        }

       return createItem(prxName, userInfo.getPositionName(),type);
    }

    private View createItem(String title, String content,int type) {
        // Inflated against org for its layout params but not attached; the caller adds the view
        // itself.
        View view = LayoutInflater.from(this).inflate(R.layout.item_user_detail, org, false);
        OrgItemHolder holder=new OrgItemHolder(view);
        holder.title.setText(title);
        // Any type outside 0 to 2 leaves the content text as it is in the layout.
        switch (type){
            case POSITION_TYPE_CONNECTING:
                holder.content.setText(getString(R.string.user_connecting));
                break;
            case POSITION_TYPE_ERROR:
                holder.content.setText(getString(R.string.user_connect_error));
                break;
            case POSITION_TYPE_SUCCESS:
                holder.content.setText(content);
                break;
            default:
                break;
        }

        return view;
    }

    private static final class OrgItemHolder{
        TextView title;
        ImageView icon;
        TextView content;

        public OrgItemHolder(View item) {
            title= item.findViewById(R.id.title);
            icon= item.findViewById(R.id.icon);
            content= item.findViewById(R.id.content);
        }

    }


    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Expects a non-empty list, since get(0) is the main person. The sensitive fields are set to
     * connecting before getUserBusiness is sent, and the answer later replaces them in
     * updateBusiness or showBusinessError.
     */
    @Override
    public void refresh(List<UserInfo> userInfos) {
        mUserInfos = userInfos;
        UserInfo mainInfo = userInfos.get(0);
        mMainUserInfo = mainInfo;
        mUserDetailContent.setVisibility(View.VISIBLE);
        diaplayBusiness(mainInfo);
        displayName(mainInfo);
        displayAvatar(mainInfo);
        displayAttention(mainInfo);
        displayPhone(mainInfo);
        displayOrg(userInfos,0);
        showDefaultSensitiveStatus();
        mPresenter.getUserBusiness(mUserInfos);
    }

    /**
     * Hides the documents entry. If a mail address exists, the mail entry calls a static
     * startFromDetail(Context, UserInfo) on a mail list class found by reflection, and any failure
     * is only logged. Without a mail address, the entry is greyed out and gets no click handler
     * here.
     */
    private void diaplayBusiness(UserInfo info) {
        itemDocuments.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(info.getMail())) {
            itemEmail.setOnClickListener(view -> {
                try {
                    Class<?> mailListActClz = Class.forName("com.jallaza.email.ui.maillist.MailListActivity");
                    Method method = mailListActClz.getMethod("startFromDetail", Context.class, UserInfo.class);
                    method.invoke(null, UserDetailActivity.this, info);
                } catch (Exception e) {
                    XLog.e(TAG, "MailListActivity err:" + e);
                }
            });
        } else {
            changeEmailStyle();
        }

        itemDocuments.setOnClickListener(view -> {

        });

        // Opens the dynamic web page by appending the person's empId to the configured dynamic
        // URL.
        itemDynamic.setOnClickListener(view -> {
            WebRouter.toWebWithToken(this, ServerConfig.getDynamicUrl().concat(info.getEmpId()));
            CountlyStatistics.onCountEvent("contacts_focus_tadynamic");
        });
    }

    private void changeEmailStyle() {
        ImageView itemEmailIcon = findViewById(R.id.item_email_icon);
        TextView itemEmailTv = findViewById(R.id.item_email_tv);
        itemEmailIcon.setImageResource(R.drawable.item_email_icon2);
        itemEmailTv.setTextColor(getResources().getColor(R.color.text_color_4));
    }

    /**
     * Logs the matching statistics event and sets the toggle to the presenter's result.
     */
    @Override
    public void refreshAttention(boolean isAttention) {
        if (isAttention) {
            Statistics.onEvent("profile_focus");
            toggleButton.setChecked(true);
        }else{
            Statistics.onEvent("profile_nofocus");
            toggleButton.setChecked(false);
        }
    }

    /**
     * Fills the fields that depend on permissions and redraws the positions with type 2. The more
     * menu is hidden when there is no display phone or when the profile is the logged-in user's
     * own (empId compared case-insensitively); otherwise it is shown.
     */
    @Override
    public void updateBusiness(UserDetailBean userDetailBean) {
        mUserDetailBean = userDetailBean;
        String displayPhone = getDisplayPhone(mUserDetailBean);
        displayLongNumber(displayPhone);
        displayShortNumber(userDetailBean.getWorkShortPhone());
        displayDynamic(userDetailBean.getDynamic());
        setSignatureTv(userDetailBean.getSignature());
        displayOrg(mUserInfos,2);
        if(TextUtils.isEmpty(displayPhone)||mMainUserInfo.getEmpId().equalsIgnoreCase(CommonHelper.getLoginConfig().getmUserInfo().getEmpId())){
            more.setVisibility(View.GONE);
            moreSliding.setVisibility(View.GONE);
        }else{
            more.setVisibility(View.VISIBLE);
            moreSliding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attentionFail() {
        // Shows a no-authority confirm dialog and puts the toggle back to unchecked, because the
        // click had already flipped it.
        CommonDialogUtil.createConfirmDialog(this, R.string.select_attation_count,R.string.share_no_authority_confirm, IDialog::dismiss);
        toggleButton.setChecked(false);
    }

    /**
     * Marks both numbers and every position row as failed, and hides the more menu, so saving a
     * contact is not offered.
     */
    @Override
    public void showBusinessError() {
        longPhone.setText(getString(R.string.user_connect_error));
        longArrow.setVisibility(View.GONE);
        shortPhone.setText(getString(R.string.user_connect_error));
        shortArrow.setVisibility(View.GONE);
        displayOrg(mUserInfos,1);
        more.setVisibility(View.GONE);
        moreSliding.setVisibility(View.GONE);
    }

    /**
     * Loading state set by refresh: both numbers read connecting and their arrows are hidden until
     * the business data arrives.
     */
    public void showDefaultSensitiveStatus() {
        longPhone.setText(getString(R.string.user_connecting));
        longArrow.setVisibility(View.GONE);
        shortPhone.setText(getString(R.string.user_connecting));
        shortArrow.setVisibility(View.GONE);
    }

    private String getDisplayPhone(UserDetailBean userDetailBean) {
        String mobilePhone=userDetailBean.getMobile();
        String workPhone=userDetailBean.getWorkLongPhone();
        // Returns an empty string when neither mobile nor work long phone is present. A missing work
        // phone or one equal to NUMBERDEFAULT falls back to the mobile. Otherwise the work phone wins.
        if(TextUtils.isEmpty(mobilePhone)&&TextUtils.isEmpty(workPhone)){
            return "";
        }
        // Example: a work phone of "-" with an empty mobile passes the first check, because "-" is
        // non-empty, and returns the empty mobile here.
        if (TextUtils.isEmpty(workPhone) || NUMBERDEFAULT.equalsIgnoreCase(workPhone)) {
            return mobilePhone;
        }
        return workPhone;
    }

    /**
     * The section's visibility follows the shared preference "hasCommunity", which defaults to
     * true. Each non-empty URL adds one square thumbnail to imgLl; empty URLs are skipped.
     */
    private void displayDynamic(List<String> dynamic) {
        if (MFSPHelper.getBoolean("hasCommunity", true)) {
            dynamicLl.setVisibility(View.VISIBLE);
            if (dynamic != null && dynamic.size() > 0) {
                for (String url : dynamic) {
                    if (!TextUtils.isEmpty(url)) {
                        ImageView imageView = new ImageView(this);
                        MFImageHelper.setImageView(url, imageView);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgLl.addView(imageView);
                        // The view must be added to imgLl first, because addView gives it the
                        // LinearLayout params that this cast and the size changes rely on.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.height = ScreenUtils.dp2px(this, DEFAULTIMG);
                        layoutParams.width = ScreenUtils.dp2px(this, DEFAULTIMG);
                        layoutParams.setMarginStart(ScreenUtils.dp2px(this, DEFAULTMAGIN));
                        imageView.setLayoutParams(layoutParams);
                    }
                }
            }
        } else {
            dynamicLl.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases: a real number is shown and its row calls it when tapped; "-" is shown without
     * an arrow or action; an empty value shows TIP.
     */
    private void displayLongNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if(NUMBERDEFAULT.equalsIgnoreCase(number)){
                longPhone.setText(number);
                longArrow.setVisibility(View.GONE);
            }else{
                longPhone.setText(number);
                longPhoneLl.setOnClickListener(v -> {
                    mPresenter.call(this, number);
                });
            }
        } else {
            longPhone.setText(TIP);
            longArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Same three cases as displayLongNumber, applied to the short number row.
     */
    private void displayShortNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if(NUMBERDEFAULT.equalsIgnoreCase(number)){
                shortPhone.setText(number);
                shortArrow.setVisibility(View.GONE);
            }else{
                shortPhone.setText(number);
                shortPhoneLl.setOnClickListener(v -> {
                    mPresenter.call(this, number);
                });
            }
        }else{
            shortPhone.setText(TIP);
            shortArrow.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty signature is shown in text_color_3; otherwise a no-signature hint is shown in
     * the subtitle color.
     */
    private void setSignatureTv(String signatureContent) {
        if (!TextUtils.isEmpty(signatureContent)) {
            mSignatureTv.setText(signatureContent);
            mSignatureTv.setTextColor(getResources().getColor(R.color.text_color_3));
        } else {
            mSignatureTv.setTextColor(getResources().getColor(R.color.list_text_subTitle));
            mSignatureTv.setText(getString(R.string.other_no_signature));
        }
    }

    /**
     * Prefers displayName, then the Chinese name; if both are empty, the layout's text stays.
     */
    private void displayName(UserInfo userInfo) {
        String displayName = userInfo.getDisplayName();
        String empName = userInfo.getEmpCname();
        if (!TextUtils.isEmpty(displayName)) {
            name.setText(displayName);
            nameSliding.setText(displayName);
        } else if (!TextUtils.isEmpty(empName)) {
            name.setText(empName);
            nameSliding.setText(empName);
        }
    }

    /**
     * Takes the mobile from the display phone with "-" dropped. A toast is shown only when both
     * the office phone and that mobile are empty; otherwise the presenter saves the contact.
     */
    private void displaySaveContact(UserInfo userInfo) {  //保存联系人
        CountlyStatistics.onCountEvent("contacts_focus_savenew");
        Statistics.onEvent("profile_save");
        String mobile = getSaveMphone(getDisplayPhone(mUserDetailBean));
        if (StringUtils.empty(userInfo.getPhone())&&StringUtils.empty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.contact_nophone));
        } else {
            mPresenter.saveContact(this, userInfo,mobile);
        }
    }

    /**
     * Turns null, empty or "-" into an empty string so that no placeholder is saved as a phone
     * number.
     */
    private String getSaveMphone(String mobile){
        if (TextUtils.isEmpty(mobile) || NUMBERDEFAULT.equalsIgnoreCase(mobile)) {
            return "";
        }
        return mobile;
    }

    /**
     * With a number, it stores it as the main record's mphone and makes the row dial it. Without
     * one, it writes TIP into both the record and the text and hides the phone icon.
     */
    private void displayMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            mobileIcon.setVisibility(View.VISIBLE);
            mMainUserInfo.setMphone(mobile);
            vUserPhone.setText(mobile);
            mobileLl.setOnClickListener((v) -> {
                CountlyStatistics.onCountEvent("contacts_focus_cellphone");
                Statistics.onEvent("profile_mobile");
                mPresenter.call(this, mobile);
            });
        } else {
            mMainUserInfo.setMphone(TIP);
            vUserPhone.setText(TIP);
            mobileIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the office phone row when there is none. The mail row sends mail through the
     * presenter, or shows "-" without an arrow. The dynamic header opens the same page as
     * itemDynamic.
     */
    private void displayPhone(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            vOfficePhone.setText(userInfo.getPhone());
            phonell.setOnClickListener((v) -> {
                mPresenter.call(this, userInfo.getPhone());
            });
        } else {
            phonell.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userInfo.getMail())) {
            mailTv.setText(userInfo.getMail());
            mailLl.setOnClickListener(v -> {
                Statistics.onEvent("profile_mail");
                CountlyStatistics.onCountEvent("contacts_focus_mail");
                mPresenter.sendEmail(this, userInfo.getMail());
            });
        } else {
            mailArrow.setVisibility(View.GONE);
            mailTv.setText("-");
        }
        dynamicLl.setOnClickListener(v->{
            WebRouter.toWebWithToken(this, ServerConfig.getDynamicUrl().concat(userInfo.getEmpId()));
            CountlyStatistics.onCountEvent("contacts_focus_tadynamic");
        });
    }

    /**
     * Sets the toggle from the presenter. The click handler asks the presenter again instead of
     * reading the toggle, so add or delete follows the stored follow state.
     */
    private void displayAttention(UserInfo userInfo) {
        if (mPresenter.isAttention(userInfo.getEmpId())) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        toggleButton.setOnClickListener(view -> {
            if (mPresenter.isAttention(userInfo.getEmpId())) {
                CountlyStatistics.onCountEvent("contacts_focus_canceloften");
                delAttentions(userInfo.getEmpId());
            } else {
                CountlyStatistics.onCountEvent("contacts_focus_setoften");
                addAttentions(userInfo.getEmpId());
            }
        });
    }

    /**
     * Does nothing unless there is a Chinese name. The avatar background uses the first character
     * of the name, and the gender values for male and female set the badge and color; any other
     * value keeps the defaults. Tapping opens the full avatar only when a URL exists.
     */
    private void displayAvatar(UserInfo avatarUrl) {                                            //显示头像
        TextDrawable bg = new TextDrawable();
        bg.setColor(Color.WHITE);
        String empCname = avatarUrl.getEmpCname();
        if (!TextUtils.isEmpty(empCname) && empCname.length() >= 1) {
            bg.setC(empCname.charAt(0));
            if ("男".equals(avatarUrl.getGender())) {
                gender.setImageResource(R.drawable.user_man);
                bg.setBackground(getResources().getColor(R.color.male));
            } else if ("女".equals(avatarUrl.getGender())) {
                gender.setImageResource(R.drawable.user_woman);
                bg.setBackground(getResources().getColor(R.color.female));
            }
            String url = avatarUrl.getAvatar();
            // A missing URL becomes an empty string before loading, so the default icon for the
            // gender is shown.
            if (!StringUtils.notEmpty(url)) {
                url = "";
            }
            MFImageHelper.setAvatar(url, avatar, DrawableUtil.getDefaultIcon(avatarUrl.getGender()), avatarUrl.getUpdateDate());
            String pic = url;
            avatar.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(pic)) {
                    AvatarActivity.startWithoutSave(this, pic,1, avatarUrl.getUpdateDate());
                }
            });
        }
    }

    private void addAttentions(String empId) {
        mPresenter.addAttention(empId);
    }

    private void delAttentions(String empId) {
        mPresenter.delAttention(empId);
    }

    /**
     * Type codes for createItem and displayOrg: 0 is used by refresh, 1 by showBusinessError and 2
     * by updateBusiness.
     */
    public static final int POSITION_TYPE_CONNECTING=0;
    public static final int POSITION_TYPE_ERROR=1;
    public static final int POSITION_TYPE_SUCCESS=2;

}
