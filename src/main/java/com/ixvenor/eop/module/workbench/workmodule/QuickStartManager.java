/*
 * Builds the short list of quick-launch shortcuts for the home screen and handles taps on them.
 * getQuickStartList combines entries picked from the HomeBean's top apps, a fixed latest-activity
 * entry and at most one attendance entry taken from the module list cached in WorkHelper, which
 * WorkManager.saveData fills. Each entry carries only an app type string and a URL. dealQuickClick
 * reads that same app type to choose what to open, so the type strings written in one method must
 * match those tested in the other.
 */
package com.ixvenor.eop.module.workbench.workmodule;

import android.content.Context;

import com.jallaza.base.route.WebRouter;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.nativepunch.view.NativePunchActivity;
import com.ixvenor.eop.utils.CountlyStatisticsOA;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷启动manager
 *
 */
public class QuickStartManager {
    private static final String TAG = "QuickStartManager";


    /**
     * 获取可展示快速点击的菜单列表
     */
    public static List<HomeBean.AppQuickBean> getQuickStartList(HomeBean homeBean) {
        // A null bean yields an empty, mutable list rather than null, so callers can iterate
        // without a check.
        if (homeBean == null) {
            return new ArrayList<>();
        }
        List<HomeBean.AppQuickBean> homeList = new ArrayList<>();
        String bpmLink = "";

        List<HomeBean.AppQuickBean> appQuickBeans = homeBean.getAppQuickBeans();
        if (appQuickBeans != null && appQuickBeans.size() > 0) {
            // The loop does not stop at a match, so if several quick beans have type BPM the URL
            // of the last one wins; with none, bpmLink stays the empty string.
            for (int i = 0; i < appQuickBeans.size(); i++) {
                HomeBean.AppQuickBean appQuickBean = appQuickBeans.get(i);
                if ("BPM".equals(appQuickBean.getAppType())) {
                    bpmLink = appQuickBean.getUrl();
                }
            }
        }

        List<HomeBean.TopAppBean> list = homeBean.getTopApp();
        // 引入 BPM待办、邮箱
        if (list != null && list.size() > 0) {
            // Only top apps whose Android access URL is exactly "bpm" or "enterpriseEmail" produce
            // entries, and they keep top-app order; the mail entry gets no URL because
            // dealQuickClick opens a native screen for it.
            for (HomeBean.TopAppBean bean : list) {
                HomeBean.AppQuickBean quickBean = new HomeBean.AppQuickBean();
                String accessUrl = bean.getAndroid_access_url();
                if ("bpm".equals(accessUrl)) {//系统审批
                    quickBean.setAppType("BPM");
                    quickBean.setUrl(bpmLink);
                    homeList.add(quickBean);
                } else if ("enterpriseEmail".equals(accessUrl)) {//企业邮箱
                    quickBean.setAppType("MAIL");
                    homeList.add(quickBean);
                }
            }
        }

        // 最新动态
        HomeBean.AppQuickBean quickBean = new HomeBean.AppQuickBean();
        // Added unconditionally, so a bean with no top apps still yields this one entry plus any
        // attendance entry.
        quickBean.setAppType("activity");
        quickBean.setUrl(ServerConfig.getFastDynamicUrl());
        homeList.add(quickBean);


        //----------------------------------------首页最常用模块，考勤类型

        List<NewWorkEntity> workEntities = WorkHelper.getWorkEntities();
        // Scans the cached modules in order and stops at the first native or H5 attendance module,
        // so at most one attendance shortcut is added; that module's remarks field becomes the
        // shortcut URL.
        for (NewWorkEntity bean : workEntities) {

            String accessUrl = bean.getAndroidAccessUrl();
            if ("nativePunch".equals(accessUrl)) {//原生考勤
                HomeBean.AppQuickBean psBean = new HomeBean.AppQuickBean();
                psBean.setAppType("nativePunch");
                psBean.setUrl(bean.getRemarks());
                homeList.add(psBean);
                break;
            } else if ("SIGN".equals(accessUrl)) {//h5考勤
                HomeBean.AppQuickBean psBean = new HomeBean.AppQuickBean();
                psBean.setAppType("SIGN");
                psBean.setUrl(bean.getRemarks());
                homeList.add(psBean);
                break;
            }
        }


        return homeList;
    }

    /**
     * 处理快捷添加点击事件
     */
    public static void dealQuickClick(Context context, HomeBean.AppQuickBean appQuickBean) {
        // Each branch opens a screen and records a statistics event, and an unknown type does
        // nothing; the nativePunch branch ignores the URL, while SIGN passes it to the sign-in web
        // route.
        if ("MAIL".equals(appQuickBean.getAppType())) {//我的邮箱
            SendEmailActivity.startActivity(context);
            CountlyStatisticsOA.onCountEvent("work_email");
        } else if ("BPM".equals(appQuickBean.getAppType())) {//BPM待办
            WebRouter.toWebWithToken(context, appQuickBean.getUrl());
            CountlyStatisticsOA.onCountEvent("work_bpmnew");
        } else if ("activity".equals(appQuickBean.getAppType())) {//最新动态
            WebRouter.toWebWithToken(context, appQuickBean.getUrl());
            CountlyStatisticsOA.onCountEvent("work_dynamic");
        } else if ("nativePunch".equals(appQuickBean.getAppType())) {//考勤
            NativePunchActivity.start(context, "nomal");
            CountlyStatisticsOA.onCountEvent("work_clock");
        } else if ("SIGN".equals(appQuickBean.getAppType())) {//打卡
            WebRouter.toWebForSign(context, appQuickBean.getUrl());
            CountlyStatisticsOA.onCountEvent("work_clock");
        }
    }


    /**
     * 转换类型TopAppBean  home
     */
    public static NewWorkEntity topAppBeanToWorkEntity(HomeBean.TopAppBean topAppBean) {
        // Copies fields one by one; the header flag and header name are not copied, so the result
        // is treated as a regular module entry.
        NewWorkEntity quickEntity = new NewWorkEntity();
        quickEntity.setAndroidAccessUrl(topAppBean.getAndroid_access_url());
        quickEntity.setId(topAppBean.getId());
        quickEntity.setIosAccessUrl(topAppBean.getIos_access_url());
        quickEntity.setIsDefault(topAppBean.getIs_default());
        quickEntity.setOrder(topAppBean.getOrder());
        quickEntity.setPicture(topAppBean.getPicture());
        quickEntity.setRemarks(topAppBean.getRemarks());
        quickEntity.setStatus(topAppBean.getStatus());
        quickEntity.setType(topAppBean.getType());
        quickEntity.setName(topAppBean.getName());
        return quickEntity;
    }


}
