/*
 * Routes a tap on a workbench module entity to the matching screen, web page or external app.
 * toWorkModule is the public entry point: it first rejects modules under construction, then logs
 * the tap to the analytics helpers and stores the module id in preferences, and finally branches
 * on the entity's type to one of three private handlers. Those handlers branch again on the
 * Android access URL. The remarks field serves as the web link for H5 modules, and one H5 case
 * builds an intent carrying an encrypted header of its own.
 */
package com.ixvenor.eop.module.workbench.workmodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallaza.base.route.WebRouter;
import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.meeting2.ui.main.MeetingListActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.PackageUtil;
import com.briroza.platform.common.utils.base64.BackAES;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.LogUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.epidemicpunch.EpidemicPunchActivity;
import com.ixvenor.eop.module.fieldpunch.view.FieldPunchActivity;
import com.ixvenor.eop.module.nativepunch.view.NativePunchActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleMainActivity;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.activity.WebViewActivity;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定点击之后的功能区
 *
 */
public class WorkClickDelegate {
    private static final String TAG = "WorkClickDelegate";


    private WorkClickDelegate() {
    }

    /**
     * "type":"2" 三方H5时，remarks是H5链接，根据"android_access_url"来区分
     */
    public static void toWorkModule(final Context context, final NewWorkEntity entity) {
        // Status "2" returns before any logging, so modules under construction are not counted in
        // statistics or stored as the current module.
        if ("2".equals(entity.getStatus())) {// 2值为建设中，这时给出提示即可
            ToastUtils.showToast(context.getString(R.string.toast_building));
            return;
        }
        CountlyStatistics.analytics(entity.getName());
        BaiduStatistics.onEvent("home_enter_app", entity.getName());
        LogUtils.addUserActionLog(entity.getId(), "1", entity.getName());
        //记录当前模块的id
        MFSPHelper.setString("currentModuleId",entity.getId());


        // The module id is stored before this dispatch, so it is recorded even for type "1", which
        // opens nothing, and for unknown types that only show the building toast.
        if ("1".equals(entity.getType())) {

            // type "1" 不做处理
        } else {
            if ("3".equals(entity.getType())) {
                dealNativeApp(context, entity);
            } else if ("2".equals(entity.getType())) {
                dealThirdPartyH5(context, entity);
            } else if ("4".equals(entity.getType())) {

                //4 = 三方app
                dealThirdPartyApp(context, entity);
            } else {
                ToastUtils.showToast(context.getString(R.string.toast_building));
            }
        }

    }

    /**
     * 处理第三方APP
     */
    private static void dealThirdPartyApp(Context context, NewWorkEntity entity) {
        // The Android access URL is used as the package name to launch; if the launch reports
        // failure, the user only sees a not-installed toast with the module name.
        boolean isOpenApp = PackageUtil.startAppByPackage(context, entity.getAndroidAccessUrl());// 是否能打开该APP
        if (!isOpenApp) {
            ToastUtils.showToast(context, "没有安装" + entity.getName());
        }
    }


    /**
     * 原生点击事件，也可以叫做原生功能区，根据getAndroidAccessUrl区分功能，自己模块内区分，触达功能
     */

    private static void dealNativeApp(Context context, NewWorkEntity entity) {
        // The checks for calendar, skype, nativePunch, outSignIn and epidemicpunchthree ignore
        // case, while notice, EA, IR and enterpriseEmail must match exactly; any other value shows
        // the building toast.
        if ("calendar".equalsIgnoreCase(entity.getAndroidAccessUrl())) {//我的日程
            context.startActivity(new Intent(context, ScheduleMainActivity.class));
        } else if ("notice".equals(entity.getAndroidAccessUrl())) {//公告
            NewsActivity.startNews(context);
        } else if ("EA".equals(entity.getAndroidAccessUrl())) {//内部公示
            NewsActivity.startAnnouncement(context);
        } else if ("IR".equals(entity.getAndroidAccessUrl())) {//内部招聘
            NewsActivity.startRecruitment(context);
        } else if ("enterpriseEmail".equals(entity.getAndroidAccessUrl())) {//邮箱
            MailListActivity.start(context);
        } else if ("skype".equalsIgnoreCase(entity.getAndroidAccessUrl())) {// 字母大小写不一致，做兼容
            CountlyStatistics.onCountEvent("work_meeting");
            MeetingListActivity.startActivity(context);
        } else if ("nativePunch".equalsIgnoreCase(entity.getAndroidAccessUrl())) {//原生考勤
            NativePunchActivity.start(context, "nomal");
        }  else if ("outSignIn".equalsIgnoreCase(entity.getAndroidAccessUrl())) {//外勤打卡
            FieldPunchActivity.startActivity(context);
        }  else if ("epidemicpunchthree".equalsIgnoreCase(entity.getAndroidAccessUrl())) {//防疫打卡
            EpidemicPunchActivity.start(context, "nomal");
        } else {
            ToastUtils.showToast(context.getString(R.string.toast_building));
        }
    }

    /**
     * 第三方H5
     */
    private static void dealThirdPartyH5(Context context, NewWorkEntity entity) {
        //根据不同的url进入不同的流程
        if ("cpc".equalsIgnoreCase(entity.getAndroidAccessUrl())) {// cpc 单独处理
            // All comparisons in this method ignore case; SIGN and outworker both go through the
            // sign-in web route, and any other access URL opens the remarks link through the token
            // route.
            dealCPCH5(context, entity);
        } else if ("SIGN".equalsIgnoreCase(entity.getAndroidAccessUrl())) {
            WebRouter.toWebForSign(context, entity.getRemarks());
        } else if ("outworker".equalsIgnoreCase(entity.getAndroidAccessUrl())) {//外勤考勤
            WebRouter.toWebForSign(context, entity.getRemarks());
        } else {
            WebRouter.toWebWithToken(context, entity.getRemarks());
        }
    }

    /**
     * 打开 cpc 的H5内容。
     *
     * @param context
     * @param entity
     */
    private static void dealCPCH5(final Context context, NewWorkEntity entity) {
        Intent intent = new Intent(context, WebViewActivity.class);
        String url = "";
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the fixed link below.
        if (!TextUtils.isEmpty(entity.getRemarks())) {
            intent.putExtra("URL", entity.getRemarks());// H5模块链接
        } else {
            url = "http://cpctest.example/wf/index.jsp";// 测试链接
            intent.putExtra("URL", url);
        }

        // 添加 AuthToken header
        JSONObject jo = new JSONObject();
        try {
            // If building the JSON fails, the error is only logged and the possibly partial object
            // is still encrypted below.
            jo.put("userId", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
            jo.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            XLog.e(TAG, "==e=" + e.getLocalizedMessage());
        }

        try {
            String content = jo.toString();
            // The JSON text holding the user name and the current millisecond time is encrypted
            // and passed to WebViewActivity as an AuthToken entry inside a JSON "headers" extra;
            // any exception just leaves out the headers extra.
            byte[] bytes = BackAES.encrypt(content, "YOUR_AES_KEY_16B", 0);
            JSONObject headers = new JSONObject();
            headers.put("AuthToken", new String(bytes, Charset.defaultCharset()));
            intent.putExtra("headers", headers.toString());
        } catch (Exception e) {
            XLog.e(e);
        }

        //h5模块定位字段
        intent.putExtra("module_access_url", entity.getAndroidAccessUrl());

        //模块id
        intent.putExtra("moduleId", entity.getId());
        // The activity starts in every case, with the URL, access URL and module id extras set
        // even when no header could be built.
        context.startActivity(intent);
    }


}
