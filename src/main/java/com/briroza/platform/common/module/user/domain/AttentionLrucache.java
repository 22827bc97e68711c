/*
 * Keeps an in-memory map from employee id to AttentionBean, filled from the local user database,
 * and serves followed users' summaries from it. Each bean copies seven fields from a UserInfo row.
 * The save methods preload the map after the follow list changes, while getAttentionByEmpidRX
 * reads through the map and falls back to the database on a pooled worker thread. The map and
 * thread pool are static, so every instance shares them.
 */
package com.briroza.platform.common.module.user.domain;

import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.AttentionBean;
import com.briroza.platform.common.module.user.entities.UserInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttentionLrucache {

    private static final String TAG = "AttentionLrucache";

    /**
     * Created lazily by getInstance; volatile together with the double check there, so other
     * threads see a fully built object.
     */
    private static volatile AttentionLrucache mLrucache;

    /**
     * Shared cache keyed by employee id, with an initial capacity from AttentionUtils.getMax().
     * Each single get or put is synchronized, but a check followed by a put is two calls, so two
     * threads can both load the same id and the later put replaces the earlier one.
     */
    private static Map<String, AttentionBean> attentionMap = Collections.synchronizedMap(new HashMap<>(AttentionUtils.getMax()));

    /**
     * Backs the scheduler in getAttentionByEmpidRX, so at most 10 lookups run at once.
     */
    private static final ExecutorService mExecutors = Executors.newFixedThreadPool(10);

    public static AttentionLrucache getInstance() {
        if (mLrucache == null) {
            synchronized (AttentionLrucache.class) {
                if (mLrucache == null) {
                    mLrucache = new AttentionLrucache();
                }
            }
        }
        return mLrucache;
    }


    /**
     * Looks in the map first, then queries one database row; a found row is copied into a new bean
     * and cached under the given id. Returns null for an empty id or when no row exists.
     */
    private AttentionBean getAttentionByEmpid(String empId) {
        if (TextUtils.isEmpty(empId)) return null;
        AttentionBean attentionBean = attentionMap.get(empId);
        if (null == attentionBean) {
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoByEmpid(empId);
            if (null != userInfo) {
                attentionBean = new AttentionBean();
                attentionBean.setAvatar(userInfo.getAvatar());
                attentionBean.setDisplayName(userInfo.getDisplayName());
                attentionBean.setEmpAdname(userInfo.getEmpAdname());
                attentionBean.setEmpCname(userInfo.getEmpCname());
                attentionBean.setEmpId(userInfo.getEmpId());
                attentionBean.setUpdateDate(userInfo.getUpdateDate());
                attentionBean.setGender(userInfo.getGender());
                attentionMap.put(empId, attentionBean);
            }
        }
        return attentionBean;
    }

    public void saveAttentionInfos(List<String> empIds){
        if (null == empIds || empIds.isEmpty()) return;
        // One batch query for all ids; each bean is keyed by the row's own empId, so ids with no
        // row add nothing to the map.
        List<UserInfo> infoList = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoListByEmpid(empIds);
        for (UserInfo userInfo : infoList) {
            AttentionBean attentionBean = new AttentionBean();
            attentionBean.setAvatar(userInfo.getAvatar());
            attentionBean.setDisplayName(userInfo.getDisplayName());
            attentionBean.setEmpAdname(userInfo.getEmpAdname());
            attentionBean.setEmpCname(userInfo.getEmpCname());
            attentionBean.setEmpId(userInfo.getEmpId());
            attentionBean.setUpdateDate(userInfo.getUpdateDate());
            attentionBean.setGender(userInfo.getGender());
            attentionMap.put(attentionBean.getEmpId(), attentionBean);
        }
    }

    public void saveAttentionInfo(String empId){
        if(TextUtils.isEmpty(empId))return;
        // Unlike getAttentionByEmpid, this always reads the database and overwrites any cached
        // bean, so a newly followed user gets current data.
        UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoByEmpid(empId);
        if (null == userInfo) return;
        AttentionBean attentionBean = new AttentionBean();
        attentionBean.setAvatar(userInfo.getAvatar());
        attentionBean.setDisplayName(userInfo.getDisplayName());
        attentionBean.setEmpAdname(userInfo.getEmpAdname());
        attentionBean.setEmpCname(userInfo.getEmpCname());
        attentionBean.setEmpId(userInfo.getEmpId());
        attentionBean.setUpdateDate(userInfo.getUpdateDate());
        attentionBean.setGender(userInfo.getGender());
        attentionMap.put(attentionBean.getEmpId(), attentionBean);
    }


    /**
     * 获取多个关注用户
     */
    private List<AttentionBean> getAttentions( List<String> empIds) {
        List<AttentionBean> attentionBeans = new ArrayList<>();
        // Returns an empty list, never null, for null or empty input.
        if (null == empIds || empIds.isEmpty()) return attentionBeans;
        for (String empId : empIds) {
            // An empty id is skipped.
            if (TextUtils.isEmpty(empId)) continue;
            AttentionBean attentionBean = attentionMap.get(empId);
            if(null == attentionBean){
                // Ids found neither in the map nor in the database are dropped, so the result can
                // be shorter than the input: for [a, "", b] with a cached and b absent from the
                // database, the result is [bean of a].
                attentionBean = getAttentionByEmpid(empId);
            }
            if(null != attentionBean){
                attentionMap.put(empId, attentionBean);
                attentionBeans.add(attentionBean);
            }
        }
        return attentionBeans;
    }

    public Single<List<AttentionBean>> getAttentionByEmpidRX(List<String> empIds) {
        // The lookup runs only when the Single is subscribed, and on the shared pool, so database
        // reads stay off the subscriber's thread.
        return Single.<List<AttentionBean>>create(emitter -> {
            List<AttentionBean> beans = getAttentions(empIds);
            if (null != beans) {
                emitter.onSuccess(beans);
            }else {
                emitter.onError(new Throwable("AttentionBean is null"));
            }
        }).subscribeOn(Schedulers.from(mExecutors));
    }


}
