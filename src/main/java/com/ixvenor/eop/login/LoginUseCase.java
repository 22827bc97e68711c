/*
 * Builds and sends the login requests (saved token, password and SMS code) and runs everything
 * that follows a successful login. Each request combines the device fields from commonParams with
 * credentials and a numeric loginType, logs them with secrets masked, and returns the Single for
 * the caller to subscribe to. After login, needUpgrade turns the server's version info into an
 * UpgradeResult. initConfig saves the account, user and config, builds per-user home keys, then
 * starts file setup, customer service, push, IM, contact sync, theme, workbench, attention,
 * subscription, statistics and mail tasks. mAccount, the static mPws and autoLogin are set by the
 * login methods and read later by initConfig, so a login call on the same instance must come
 * first.
 */
package com.ixvenor.eop.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.jallaza.oaapp.call.service.impl.GroupJoin;
import com.jallaza.oaapp.call.service.impl.MessageChannel;
import com.jallaza.oaapp.call.service.impl.SingleJoin;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.login.ContactTask;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.module.user.entities.ConfigInfo;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.QiYuUtil;
import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.login.LoginService;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.ixvenor.eop.utils.PunchThemeUtil;
import com.ixvenor.eop.utils.PushUtil;
import com.ixvenor.eop.utils.ThemeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.yuntongxun.ecsdk.ECInitParams;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoginUseCase {

    private static final String TAG = "LoginUseCase";

    /**
     * Value sent as loginType: 0 for password login, 1 for SMS-code login and 2 for saved-token
     * login.
     */
    private static final int LOGIN_TYPE_FUNCTIONAL = 0;
    private static final int LOGIN_TYPE_WORKER = 1;
    private static final int LOGIN_TYPE_TOKEN = 2;

    private String mAccount;
    /**
     * Static, so the last password set by any instance stays for later instances until it is
     * replaced.
     */
    private static String mPws;

    /**
     * True after a token login, which has already started IM in AUTO mode; initConfig then skips
     * the forced IM login.
     */
    private boolean autoLogin;

    /**
     * True when a saved token exists; login() sends that same token as sweetTokenId.
     */
    public boolean checkInfo() {
        String token = CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken();
        if (!TextUtils.isEmpty(token)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * IM auto-login starts before the request is even built, so it runs even if the token login
     * later fails.
     */
    public Single<BaseResponse<LoginBean>> login() {
        autoLoginIM();

        Map<String, String> params = tokenLoginParams();

        autoLogin = true;

        XLog.i(TAG, printLog(params));

        return ServiceFactory.create(LoginService.class)
                .login(params);
    }

    /**
     * The account goes to crash reporting straight away, and the password is kept in mPws so
     * initConfig can save it.
     */
    public Single<BaseResponse<LoginBean>> loginPws(String user, String pwd) {
        Map<String, String> params = commonParams();
        mAccount = user;
        reportUser(mAccount);
        params.put("username", user);
        params.put("password", pwd);
        params.put("loginType", String.valueOf(LOGIN_TYPE_FUNCTIONAL));
        mPws = pwd;

        autoLogin = false;

        XLog.i(TAG, printLog(params));

        return ServiceFactory.create(LoginService.class)
                .login(params);
    }

    /**
     * No password is stored here, so initConfig keeps the saved password unless mPws still holds
     * one from an earlier call.
     */
    public Single<BaseResponse<LoginBean>> loginPhone(String phone, String code) {
        Map<String, String> params = commonParams();
        mAccount = phone;
        reportUser(mAccount);
        params.put("username", phone);
        params.put("smsCode", code);
        params.put("loginType", String.valueOf(LOGIN_TYPE_WORKER));

        autoLogin = false;

        XLog.i(TAG, printLog(params));

        return ServiceFactory.create(LoginService.class)
                .login(params);
    }

    /**
     * The token comes from the saved login config, not from user input.
     */
    private Map<String, String> tokenLoginParams() {
        Map<String, String> params = commonParams();
        params.put("sweetTokenId", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());
        params.put("loginType", String.valueOf(LOGIN_TYPE_TOKEN));
        return params;
    }

    private void reportUser(String account) {
        if (!TextUtils.isEmpty(account)) {
            CrashReport.setUserId(account);
        }
    }

    /**
     * Fields sent with every login request; deviceType is always "2".
     */
    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "2");
        params.put("device", DeviceUtil.getDeviceIdentifier());

        params.put("mobileBrand", DeviceUtil.getMobileBrand());
        params.put("appVersion", DeviceUtil.getAppVersionName());
        params.put("mobileVersion", DeviceUtil.getPhoneVersion());

        return params;
    }

    /**
     * Without data, without a download URL, or without the server's upgrade flag, nothing is
     * needed or shown. Otherwise the current version code is compared with the server's range.
     * Example with downVersion 10 and upVersion 15: version 12 gets a normal update, shown at most
     * about once a day via dealNeedUpdate; version 8 gets a forced update that is always shown;
     * version 15 or higher gets nothing.
     */
    public UpgradeResult needUpgrade(@Nullable UpgradeBean bean) {
        UpgradeResult result = new UpgradeResult();

        if (bean == null) {
            result.setNeed(false);
            result.setShow(false);
            return result;
        }


        // parseInt throws NumberFormatException if either version string is not an integer, and
        // that exception reaches the caller; this runs before the URL check.
        int downVersion = Integer.parseInt(bean.getDownVersion());
        int upVersion = Integer.parseInt(bean.getUpVersion());
        String url = bean.getDownloadUrl();
        String note = bean.getNote();
        String appVersion = bean.getAppVersion();
        boolean needUpgrade = bean.isNeedUpgrade();

        final int currentVersion = DeviceUtil.getVersionCode();

        if (TextUtils.isEmpty(url)) {
            result.setForce(false);
            result.setNeed(false);
            result.setShow(false);
            return result;
        }

        result.setUrl(url);
        result.setNote(note);
        result.setAppVersion(appVersion);

        if (needUpgrade) {
            // The lower bound is inclusive and the upper bound exclusive: with downVersion 10 and
            // upVersion 15, versions 10 to 14 get the normal update.
            if (currentVersion < upVersion && currentVersion >= downVersion) {
                //普通更新
                result.setNeed(true);
                result.setForce(false);
                dealNeedUpdate(result);
            } else if (currentVersion < downVersion) {
                //强制更新
                result.setNeed(true);
                result.setForce(true);
                result.setShow(true);
            } else {

                result.setForce(false);
                result.setNeed(false);
                result.setShow(false);
            }
        } else {

            result.setForce(false);
            result.setNeed(false);
            result.setShow(false);
        }

        return result;
    }


    /**
     * 对普通更新做特殊处理
     *
     * @param result 结果
     */
    private void dealNeedUpdate(UpgradeResult result) {
        // Decides whether a normal update is shown, based on a stored time. A negative value shows
        // it; otherwise it is hidden within 24 hours (86,400,000 ms) of that time and shown after.
        // At exactly 24 hours neither branch sets the show flag.
        long s = MFSPHelper.getLong("need_update_time");

        if (s < 0) {
            result.setShow(true);
        } else {
            if (System.currentTimeMillis() - s < 24 * 3600 * 1000) {
                result.setShow(false);
            } else if (System.currentTimeMillis() - s > 24 * 3600 * 1000) {

                result.setShow(true);
            }
        }
    }


    /**
     * Must run after a login call on this instance, since it reads mAccount, mPws and autoLogin.
     * The session is saved first because the later steps read the saved config back.
     */
    public void initConfig(@Nonnull LoginBean bean, Context context) {
        //保存账号信息
        UserInfo info = LoginBean.toUserInfo(bean);

        LoginInfo loginInfo = CommonHelper.getLoginConfig();
        // An empty mPws or mAccount falls back to the value already saved, so a token login keeps
        // the stored account and password.
        loginInfo.setPassword(TextUtils.isEmpty(mPws) ? CommonHelper.getLoginConfig().getPassword() : mPws);
        loginInfo.setAccount(TextUtils.isEmpty(mAccount) ? CommonHelper.getLoginConfig().getAccount() : mAccount);
        loginInfo.setmUserInfo(info);

        CommonHelper.saveLoginConfig(loginInfo);
        Global.setRunning(true);

        MFSPHelper.setBoolean("FIRSTINSTALL", false);

        //是否有社区功能
        MFSPHelper.setBoolean("hasCommunity", bean.isHasCommunity());

        //设置配置信息
        ConfigInfo configInfo = bean.getConfigInfo();
        setConfig(configInfo);
        CommunityHelper.setCommunity(configInfo);

        //我关注的人
        MFSPHelper.setInteger("contact_max", bean.getUserAttentionMaxCount());

        // Each key is the saved employee id with a fixed suffix; for example, id "E1" gives
        // "E1HOME", so each user's home data is kept apart.
        HomeHelper.setHomeKey(CommonHelper.getLoginConfig().getmUserInfo().getEmpId().concat("HOME"));
        HomeHelper.setCalendarKey(CommonHelper.getLoginConfig().getmUserInfo().getEmpId().concat("CALENDAR"));
        HomeHelper.setMailKey(CommonHelper.getLoginConfig().getmUserInfo().getEmpId().concat("MAIL"));
        HomeHelper.setCommendKey(CommonHelper.getLoginConfig().getmUserInfo().getEmpId().concat("COMMEND"));

        HomeHelper.setFingerKey(CommonHelper.getLoginConfig().getmUserInfo().getEmpId().concat("FINGER"));

        //初始文件夹
        initFile();


        //初始化七鱼客服信息
        QiYuUtil.login(info,context);

        //注册PUSH
        PushUtil.registerPush();

        // A stored "username", if present, replaces the account given to crash reporting during
        // login.
        String name = MFSPHelper.getString("username");
        if (!TextUtils.isEmpty(name)) {
            CrashReport.setUserId(name);
        }

        // Password and SMS logins force the IM login here; a token login already started the auto
        // login in login().
        if (!autoLogin) {
            //重新登录，开启IM
            loginIM();
        }

        //更新通讯录
        contactUpdate();
        // 获取主题颜色配置
        ThemeUtil.getThemeNet();

        // 获取新版个人工作台
        WorkManager.getNewPersonalModules(BaseApplication.getInstance());

        //获取我关注的人
        AttentionUtils.getInstance().getAttentionNet();

        //获取订阅
        getSubscribeData();

        //统计信息
        addCountly();

        EWSRealmManager.init();

        MailUserCase.syncAllFolders();

        //打卡主题
        PunchThemeUtil.getPunchTheme();


    }

    /**
     * 获取增量订阅数据
     */
    private void getSubscribeData() {

        // Incremental fetch: the last saved time is passed in, and each emitted timestamp replaces
        // it so the next call asks only for newer entries. Errors are only logged.
        long lastTime = MFSPHelper.getLong("SUBSCRIBELASTTIME");
        SubscriUserCase subscriUserCase = new SubscriUserCase();

        subscriUserCase.getIncrementSubscriList(lastTime)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MFSPHelper.setLong("SUBSCRIBELASTTIME", aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        XLog.e(throwable);
                    }
                });

    }

    /**
     * Creates FileUtils on a background thread and logs how many milliseconds its construction
     * took.
     */
    private void initFile() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                long noteTime = System.currentTimeMillis();
                new FileUtils();
                Log.d("FileUtils", "time:" + (System.currentTimeMillis() - noteTime));
                return null;
            }
        }.execute();
    }

    private void contactUpdate() {
        // Contact sync runs on its own new thread, so initConfig does not wait for it.
        new Thread(() -> ContactTask.start(BaseApplication.getInstance())).start();
    }

    /**
     * A null config leaves the group member limit unchanged; the long value is cast to int.
     */
    private void setConfig(ConfigInfo info) {
        if (info != null) {
            Contants.setMaxGroupMembers((int) info.getGroupMaxNum());
        }
    }

    public void loginIM() {
        doLogin(ECInitParams.LoginMode.FORCE_LOGIN);

    }

    public void autoLoginIM() {
        doLogin(ECInitParams.LoginMode.AUTO);
    }

    /**
     * The message channel and join handlers are initialised on every call, but the IM login itself
     * starts only while the connection state is NONE. The IM account is "A_" plus the saved
     * employee id.
     */
    private void doLogin(ECInitParams.LoginMode mLoginMode) {

        MessageChannel.getInstance().init();
        SingleJoin.getInstance().init();

        GroupJoin.getInstance().init();

        if (SDKCoreProxy.getInstance().getConnectState() == SDKCoreProxy.ConnectStateProxy.NONE) {
            UserInfo info = CommonHelper.getLoginConfig().getmUserInfo();
            SDKCoreProxy.getInstance().loginIM("A_" + info.getEmpId(), mLoginMode);
        }
    }

    /**
     * Only non-empty profile fields are added, except username, which is always put.
     */
    private void addCountly() {
        Map<String, String> userData = new HashMap<>();
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String name = userInfo.getDisplayName();
        if (!TextUtils.isEmpty(name))
            userData.put("name", name);

        String username = CommonHelper.getAdName();
        userData.put("username", username);

        String mail = userInfo.getMail();
        if (!TextUtils.isEmpty(mail))
            userData.put("email", mail);

        String organization = userInfo.getCompanyName();
        if (!TextUtils.isEmpty(organization))
            userData.put("organization", organization);

        String phone = userInfo.getPhone();
        if (!TextUtils.isEmpty(phone))
            userData.put("phone", phone);

        String picture = userInfo.getAvatar();
        if (!TextUtils.isEmpty(picture))
            userData.put("pictureURL", picture);

        CountlyStatistics.saveUserData(userData);
    }

    /**
     * Builds one log line of key==value pairs separated by ";;", in HashMap iteration order.
     */
    private String printLog(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("LOGINPARAMS---------------");

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            // credentials are masked in the log
            if ("password".equals(entry.getKey()) || "smsCode".equals(entry.getKey())
                    || "sweetTokenId".equals(entry.getKey())) {
                value = "***";
            }
            builder.append(entry.getKey())
                    .append("==")
                    .append(value)
                    .append(";;");
        }

        return builder.toString();
    }

    /**
     * Binds the current device to the given user id. The returned Single already subscribes on io
     * and observes on the main thread, so callers subscribe to it directly.
     */
    public Single<BaseResponse> bindUserNewDevice(String userId) {

        // The language is "en" when the app locale string starts with the English locale string,
        // as with "en_US", and "cn" for any other, as with "zh_CN".
        String language = Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())
                ? "en" : "cn";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("device", DeviceUtil.getDeviceIdentifier());
        params.put("language", language);
        params.put("deviceType", "2");
        params.put("mobileVersion", DeviceUtil.getPhoneVersion());
        params.put("mobileBrand", DeviceUtil.getMobileBrand());


        return ServiceFactory.create(OaappService.class)
                .bindUserNewDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
