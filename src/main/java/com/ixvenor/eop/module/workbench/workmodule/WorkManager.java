/*
 * Fetches the user's workbench modules from the server and turns them into a flat list with group
 * header entries, plus a list of common modules. Both lists are cached in WorkHelper and in
 * preferences as JSON. The request runs on an IO thread, and its callback goes straight through
 * doResponse, setWorkData and saveData, so all caching and both EventBus refresh posts happen on
 * that thread. When earlier caches exist, setWorkData keeps the previous common order and appends
 * new default modules. saveData then caps the common list and rewrites every module's isDefault
 * flag to match it.
 */
package com.ixvenor.eop.module.workbench.workmodule;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.PackageUtil;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.event.ModuleRefreshEvent;
import com.ixvenor.eop.module.home.data.GridRefreshEvent;
import com.ixvenor.eop.module.workbench.model.WorkBean;
import com.ixvenor.eop.module.workbench.service.WorkService;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 导航获取
 *
 */
public class WorkManager {
    private static final String TAG = "WorkManager";
    /**
     * The cap counts the common list's header entry too, so at most 11 modules remain after the
     * header.
     */
    private static final int MAXCOMMONSIZE = 12;// 常用模块最多12个

    private WorkManager() {
    }

    /**
     * 获取常用和导航--新接口，这个接口拿到的是，常用应用，以及其他类型的应用
     */
    @SuppressLint("CheckResult")
    public static void getNewPersonalModules(final Context context) {

        // The hash saved by the last successful response that had at least one group is sent back
        // with this request.
        long hashCode = MFSPHelper.getLong("SP_WORK_HASHCODE_NEW");

        // Any locale whose string starts with "en", such as en_US, sends "en"; every other locale
        // sends "cn".
        String language = Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString()) ? "en" : "cn";
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", CommonHelper.getLoginConfig().getmUserInfo().getId());
        params.put("language", language);
        params.put("hashCode", hashCode + "");
        // Only subscribeOn is set, so both callbacks run on an IO scheduler thread.
        ServiceFactory.create(WorkService.class).getNewPersonalModules(params).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WorkBean>() {
                    @Override
                    public void accept(WorkBean workBean) {
                        XLog.d(TAG, "==WorkBean=" + workBean);
                        if ("success".equals(workBean.getCode())) {
                            WorkBean.DataBean data = workBean.getData();
                            if (data != null) {
                                doResponse(context, data);
                            }
                            // Module roles are set after any success reply, even one with null
                            // data, and also in error(); a reply with another code only logs its
                            // message.
                            WorkHelper.setModuleRole();
                        } else {
                            XLog.e(TAG, workBean.getMessage());
                        }
                    }
                }, throwable -> error(throwable));
    }

    private static void error(Throwable throwable) {
        WorkHelper.setModuleRole();
        XLog.e(TAG, throwable);
    }


    private static void doResponse(Context context, WorkBean.DataBean data) {
        if (data == null) {
            return;
        }
        try {
            List<NewWorkEntity> listWork = new ArrayList<>();
            List<NewWorkEntity> listCommon = new ArrayList<>();
            List<WorkBean.DataBean.AppmgtsBean> appmgts = data.getAppmgts();
            if (appmgts.size() != 0) {
                for (int i = 0; i < appmgts.size(); i++) {
                    WorkBean.DataBean.AppmgtsBean appmgtsBean = appmgts.get(i);
                    List<WorkBean.DataBean.AppmgtsBean.DatasBean> datas = appmgtsBean.getDatas();
                    List<NewWorkEntity> temp = new ArrayList<>();// 每一组
                    for (int j = 0; j < datas.size(); j++) {
                        WorkBean.DataBean.AppmgtsBean.DatasBean datasBean = datas.get(j);
                        // Status "3" entries are left out of both the work list and the common
                        // list.
                        if ("3".equals(datasBean.getStatus())) {// 当前的不能显示
                            continue;
                        }
                        NewWorkEntity entity = new NewWorkEntity();
                        entity.setName(datasBean.getName());
                        entity.setId(datasBean.getId());
                        entity.setPicture(datasBean.getPicture());
                        entity.setOrder(datasBean.getOrder());
                        entity.setStatus(datasBean.getStatus());
                        entity.setIsDefault(datasBean.getIs_default());
                        entity.setType(datasBean.getType());
                        entity.setAndroidAccessUrl(datasBean.getAndroid_access_url());
                        entity.setRemarks(datasBean.getRemarks());
                        // 三方app需判断是否安装
                        if (!"4".equals(datasBean.getType()) || PackageUtil.checkPackageInstalled(context, datasBean.getAndroid_access_url())) {
                            temp.add(entity);
                        }
                        // The common check does not depend on the install test above, so an
                        // uninstalled type "4" app with is_default "0" still lands in listCommon,
                        // though it is missing from its group.
                        if ("0".equals(datasBean.getIs_default())) {//常用模块数据
                            listCommon.add(entity);
                        }
                    }
                    // A group gets a header only if it has entries, so a group whose entries were
                    // all filtered out disappears entirely.
                    if (temp.size() != 0) {
                        // 添加头
                        String headerName = appmgtsBean.getName();
                        NewWorkEntity headEntity = new NewWorkEntity();
                        headEntity.setHeader(true);
                        headEntity.setHeaderName(headerName);
                        temp.add(0, headEntity);
                        listWork.addAll(temp);
                    }//不为空的添加头部
                }

                NewWorkEntity headEntity = new NewWorkEntity();//添加头部数据
                headEntity.setHeader(true);
                // The locale checks here are exact: SIMPLIFIED_CHINESE and ENGLISH each pick their
                // own string, and any other locale, en_US for example, gets work_common_cn.
                headEntity.setHeaderName(Global.getsLocale().equals(Locale.SIMPLIFIED_CHINESE) ? context.getString(R.string.work_common_cn) : Global.getsLocale().equals(Locale.ENGLISH) ? context.getString(R.string.work_common_eng) : context.getString(R.string.work_common_cn));
                listCommon.add(0, headEntity);

                MFSPHelper.setLong("SP_WORK_HASHCODE_NEW", data.getHashCode());
                setWorkData(listWork, listCommon);//----工作台服务数据
            } else {
                // With no groups at all, both caches are overwritten with empty lists and the
                // stored hash keeps its old value.
                saveData(listWork, listCommon);
            }
            // Posted only if nothing above threw, and from the IO thread the request ran on.
            EventBus.getDefault().post(new ModuleRefreshEvent());// 功能区域刷新
            EventBus.getDefault().post(new GridRefreshEvent());//首页方格刷新
        } catch (Exception e) {
            XLog.e(TAG, "==e=" + e.getLocalizedMessage());
        }
    }


    private static void setWorkData(List<NewWorkEntity> listWork, List<NewWorkEntity> listCommon) {

        List<NewWorkEntity> listNew = new ArrayList<>();//新的常用列表
        List<NewWorkEntity> listHistoryCommon = WorkHelper.getCommonEntities();// 本地缓存的常用模块
        List<NewWorkEntity> listHistoryWorks = WorkHelper.getWorkEntities();//本地缓存的所有服务模块数据
        // If either cache is empty, the server's common list is used unchanged; otherwise the
        // common list is rebuilt from the cached one.
        if (listHistoryCommon.size() > 0 && listHistoryWorks.size() > 0) {//从原来的数据中，找到
            for (int i = 0; i < listHistoryCommon.size(); i++) {
                NewWorkEntity entityInCommon = listHistoryCommon.get(i);
                // Cached header objects are reused, so the fresh header built in doResponse is
                // dropped on this path, and cached ids missing from the new list drop out.
                // Example: cached common [header, A, B] and new modules [header, B, C], where C is
                // new with is_default "0", give [header, B, C].
                if (entityInCommon.isHeader()) {
                    listNew.add(entityInCommon);
                    continue;
                }
                for (int j = 0; j < listWork.size(); j++) {
                    NewWorkEntity entityInDisplay = listWork.get(j);
                    if (entityInDisplay.isHeader()) {//头部数据直接过滤
                        continue;
                    }
                    if (entityInCommon.getId().equals(entityInDisplay.getId())) {
                        // The cached common choice overrides the server's flag for this entity.
                        entityInDisplay.setIsDefault("0");
                        listNew.add(entityInDisplay);
                    }
                }
            }
            //与本地缓存的所有模块数据对比，如果有新的常用模块，那么添加进常用模块
            List<NewWorkEntity> newList = findNewModule(listHistoryWorks, listWork);

            listNew.addAll(newList);
            listCommon = listNew;
        }


        saveData(listWork, listCommon);
    }

    /**
     * 找出本地缓存中没有的新模块里的常用模块
     */
    private static List<NewWorkEntity> findNewModule(List<NewWorkEntity> listHistoryWorks, List<NewWorkEntity> componentList) {
        // Works on clones, so the entries it returns are separate objects from those in listWork;
        // checkData later sets the flags on listWork by id.
        List<NewWorkEntity> cloneData = getCloneData(componentList);
        List<NewWorkEntity> theSame = new ArrayList<>();
        List<NewWorkEntity> newCreate = new ArrayList<>();

        for (int j = 0; j < cloneData.size(); j++) {
            if (cloneData.get(j).isHeader()) {
                theSame.add(cloneData.get(j));
                continue;
            }
            for (int i = 0; i < listHistoryWorks.size(); i++) {
                if (listHistoryWorks.get(i).isHeader()) {
                    continue;
                }
                // If ids repeat in the cache, a clone can be added to theSame more than once;
                // removeAll still removes it.
                if (listHistoryWorks.get(i).getId().equals(cloneData.get(j).getId())) {//存上的id与比较的id有相同，因此它不是新创建的模块
                    theSame.add(cloneData.get(j));
                }
            }

        }
        // What remains is only the non-header entries whose id is absent from the cached modules.
        cloneData.removeAll(theSame);//所有新创建的模块
        if (cloneData.size() > 0) {
            for (int i = 0; i < cloneData.size(); i++) {
                if ("0".equals(cloneData.get(i).getIsDefault())) {// 常用模块
                    newCreate.add(cloneData.get(i));
                }
            }
        }
        return newCreate;
    }


    private static List<NewWorkEntity> getCloneData(List<NewWorkEntity> originData) {
        List<NewWorkEntity> cloneDatas = new ArrayList<>();
        for (NewWorkEntity bean : originData) {
            cloneDatas.add(bean.clone());
        }

        return cloneDatas;
    }

    private static void saveData(List<NewWorkEntity> listWork, List<NewWorkEntity> listCommon) {
        // subList returns a view of the original list; for example, a header plus 15 modules keeps
        // the header and the first 11 modules.
        if (listCommon.size() > MAXCOMMONSIZE) {
            listCommon = listCommon.subList(0, MAXCOMMONSIZE);
        }
        // This must run before the writes below, so both the in-memory list and the JSON stored
        // under SP_WORK_REQUEST carry the corrected flags.
        checkData(listWork, listCommon);// 对比一下常用模块
        WorkHelper.setWorkEntities(listWork);
        MFSPHelper.setString("SP_WORK_REQUEST", JSONArray.toJSONString(listWork));
        WorkHelper.setCommonEntities(listCommon);
        MFSPHelper.setString("SP_WORK_COMMON", JSONArray.toJSONString(listCommon));
    }

    /**
     * 对比后台数据中，已经修改了的常用模块
     *
     * @param listWork
     * @param listCommon
     */
    private static void checkData(List<NewWorkEntity> listWork, List<NewWorkEntity> listCommon) {
        // Every non-header module whose id is in the common list becomes "0" and every other one
        // becomes "1", so membership in the common list replaces the server's is_default.
        List<String> workIds = new ArrayList<>();
        for (NewWorkEntity bean : listCommon) {
            if (!bean.isHeader()) {
                workIds.add(bean.getId());
            }
        }
        for (NewWorkEntity bean : listWork) {
            if (!bean.isHeader()) {
                if (workIds.contains(bean.getId())) {
                    bean.setIsDefault("0");
                } else {
                    bean.setIsDefault("1");
                }
            }
        }
    }

}
