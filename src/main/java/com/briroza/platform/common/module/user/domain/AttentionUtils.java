/*
 * Tracks which employees the logged-in user follows and keeps that set in step with the server,
 * the login config and AttentionLrucache. The set starts from the login config's stored list;
 * getAttentionNet replaces it from the server, while addAttention and delAttention send a request
 * and, on success, update the set, write it back to the login config and post an add or delete
 * event through EventBus. Network results are handled on the main thread, and their subscriptions
 * sit in one CompositeDisposable so clear() can cancel them. User detail lookups run on new
 * threads and report through UserInfoEvent.
 */
package com.briroza.platform.common.module.user.domain;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.AddattationBean;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.AttentionBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.user.events.AddAttentionEvent;
import com.briroza.platform.common.module.user.events.DelAttentionEvent;
import com.briroza.platform.common.module.user.events.UserInfoEvent;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.userDetail.UserDetailService;
import com.briroza.platform.framework.core.retrofit.service.userDetail.bean.AttentionData;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户关注相关的业务处理类
 */

public class AttentionUtils {


    private static final String TAG = "AttentionUtils";

    /**
     * Default follow limit returned by getMax when no positive value is stored.
     */
    public static final int MAX = 300;

    /**
     * Set back to null by clearAttentions, so the next getInstance builds a new object reloaded
     * from the login config.
     */
    private static volatile AttentionUtils mAttentionUtil;

    /**
     * Employee ids of followed users; seeded by the constructor and changed by the success and
     * resolve methods.
     */
    private HashSet<String> mAttentions;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Set true by getAttentionNet only after a successful response listing at least one followed
     * user.
     */
    private boolean isRequested;

    public static AttentionUtils getInstance() {
        if (mAttentionUtil == null) {
            synchronized (AttentionUtils.class) {
                if (mAttentionUtil == null) {
                    mAttentionUtil = new AttentionUtils();
                }
            }
        }
        return mAttentionUtil;
    }

    private AttentionUtils() {
        mAttentions = new HashSet<>();
        // Seeds the set from the attention list stored on the logged-in user, so isAttention
        // answers before any network call.
        mAttentions.addAll(CommonHelper.getLoginConfig().getmUserInfo().getAttentionPO());
    }


    public static int getMax() {
        // A stored positive value wins: 500 gives 500, while 0 or a negative value falls back to
        // 300.
        int max = MFSPHelper.getInteger("contact_max");
        if (max > 0) return max;
        return MAX;
    }


    /**
     * 判断是否为关注用户
     *
     * @param empId 工号
     * @return 返回判断结果，true为关注用户
     */
    public boolean isAttention(String empId) {
        return mAttentions.contains(empId);
    }

    public int getmAttentionsCount() {
        return mAttentions.size();
    }

    public HashSet<String> getmAttentions() {
        // Returns the live set, not a copy; a caller that changes it changes this object's state.
        return mAttentions;
    }

    public boolean hasAttentions() {
        return mAttentions != null && mAttentions.size() > 0;
    }

    public boolean isRequested(){
        return isRequested;
    }

    public void setRequested(boolean hasRequested){
        this.isRequested = hasRequested;
    }

    public void clear() {
        // Disposes pending add, delete and fetch requests so their callbacks do not run; the
        // container stays usable for later requests.
        mCompositeDisposable.clear();
    }


    public void clearAttentions() {
        mAttentionUtil = null;
    }

    /**
     * 获取关注人员列表
     * <p>
     * 结果构造为列表
     *
     * @return list
     */
    public List<Node> getAttentionsByEmpId() {
        // Runs on the caller's thread with one database query per followed id; ids with no node
        // are skipped and each found node is set to level 1.
        HashSet<String> attentionSet = getmAttentions();

        List<Node> contactsList = new ArrayList<>();
        UserDao dao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        for (String aAttentionSet : attentionSet) {
            Node node = dao.getUserNodeByEmpid(aAttentionSet);
            if (node != null) {
                node.setLevel(1);
                contactsList.add(node);
            }
        }
        XLog.d(TAG, "getAttentions" + contactsList.size());
        return contactsList;
    }


    /**
     * 获取关注人员列表
     * <p>
     * 结果构造为rx single格式
     *
     * @return single
     */
    public Single<List<AttentionBean>> getAttentionsByEmpIdRX() {
        HashSet<String> attentionSet = getmAttentions();
        // The set is copied here, on the calling thread, so the worker thread in AttentionLrucache
        // iterates a snapshot rather than the live set.
        return AttentionLrucache.getInstance().getAttentionByEmpidRX(new ArrayList<>(attentionSet));
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(@NotNull final String userId) {
        final UserDao userDao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        // Each call starts a new thread; the query time is logged and the result goes out as a
        // UserInfoEvent, with success false for a null or empty result.
        new Thread(() -> {
            long currentTime = System.currentTimeMillis();
            List<UserInfo> userInfos = userDao.getUsersById(userId);
            XLog.i(TAG, "sql execute time:" + (System.currentTimeMillis() - currentTime));
            UserInfoEvent event = new UserInfoEvent();
            if (userInfos == null || userInfos.size() == 0) {
                XLog.i(TAG, "userid:" + userId);
                event.setSuccess(false);
            } else {
                event.setSuccess(true);
                event.setUserInfos(userInfos);
            }
            EventBus.getDefault().post(event);
        }).start();
    }

    /**
     * 将获取的关注列表整理后存入定义产品中
     *
     * @param userIdList 员工id列表
     */
    public void getAttentionsSuccess(List<String> userIdList) {
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        // The server returns user ids; they are mapped to employee ids first, so the set, the
        // login config and the cache all hold employee ids.
        HashSet<String> empIds = userDao.getempIdByuserId(userIdList);
        // Clearing before adding replaces the whole set instead of merging into it.
        mAttentions.clear();
        mAttentions.addAll(empIds);
        CommonHelper.getLoginConfig().getmUserInfo().setAttentionPO(new ArrayList<String>(empIds));
        AttentionLrucache lrucache = AttentionLrucache.getInstance();
        lrucache.saveAttentionInfos(new ArrayList<>(mAttentions));
    }

    /**
     * 根据工号获取用户信息
     * <p>
     * 获取其余用户信息
     *
     * @param empId 员工工号
     */
    public void getUserInfoByEmpId(@NotNull final String empId) {
        final UserDao userDao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        // Posts a UserInfoEvent from a new thread; the one-element list is attached only when a
        // row was found.
        new Thread(() -> {
            long currentTime = System.currentTimeMillis();
            UserInfo userInfo = userDao.getUserInfoByEmpid(empId);
            List<UserInfo> userInfos = new ArrayList<>();
            userInfos.add(userInfo);
            XLog.i(TAG, "sql execute time:" + (System.currentTimeMillis() - currentTime));
            UserInfoEvent event = new UserInfoEvent();
            if (userInfo == null) {
                XLog.i(TAG, "userid:" + empId);
                event.setSuccess(false);
            } else {
                event.setSuccess(true);
                event.setUserInfos(userInfos);
            }
            EventBus.getDefault().post(event);
        }).start();
    }


    /**
     * 添加关注,入口
     */
    public void addAttention(String empId) {
        final AttentionUtils attentionUtils = this;
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        // The database maps the employee id to the id list sent to the server, but success is
        // recorded under the original empId.
        List<String> empIds = userDao.getUsersByEmpId(empId);
        Disposable disposable = addAttentionList(empIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        attentionUtils.resolveAddAttentionSuccess(empId);
                    } else {
                        attentionUtils.resolveAddAttentionFailed();
                    }
                }, e -> {
                    XLog.e(e);
                    attentionUtils.resolveAddAttentionFailed();
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 添加关注成功
     * <p>
     * 统一处理添加关注请求返回相关业务
     */
    public void resolveAddAttentionListSuccess(List<String> empIds) {
        // Unlike resolveAddAttentionSuccess, this posts no event and caches by batch.
        mAttentions.addAll(empIds);
        CommonHelper.getLoginConfig().getmUserInfo().setAttentionPO(new ArrayList<String>(mAttentions));
        AttentionLrucache lrucache = AttentionLrucache.getInstance();
        lrucache.saveAttentionInfos(empIds);
    }

    /**
     * 添加关注成功
     * <p>
     * 统一处理添加关注请求返回相关业务
     */
    public void resolveAddAttentionSuccess(String empId) {

        if (!mAttentions.contains(empId)) {
            mAttentions.add(empId);
        }
        // The login config copy is rewritten after each change, so an instance rebuilt after
        // clearAttentions starts from the current set.
        CommonHelper.getLoginConfig().getmUserInfo().setAttentionPO(new ArrayList<String>(mAttentions));
        AttentionLrucache lrucache = AttentionLrucache.getInstance();
        lrucache.saveAttentionInfo(empId);
        // Posted last, so subscribers that query this class see the updated set.
        AddAttentionEvent event = new AddAttentionEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
    }

    /**
     * 添加关注失败
     * <p>
     * 统一处理添加关注请求返回相关业务
     */
    public void resolveAddAttentionFailed() {
        AddAttentionEvent event = new AddAttentionEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除关注成功
     * <p>
     * 统一处理删除关注请求返回相关业务
     */
    public void resolveDelAttentionSuccess(String empId) {
        if (mAttentions.contains(empId)) {
            mAttentions.remove(empId);
        }
        // The whole set is written back to the login config even when empId was not in it.
        CommonHelper.getLoginConfig().getmUserInfo().setAttentionPO(new ArrayList<String>(mAttentions));
        DelAttentionEvent event = new DelAttentionEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除关注失败
     * <p>
     * 统一处理删除关注请求返回相关业务
     */
    public void resolveDelAttentionFailed() {
        DelAttentionEvent event = new DelAttentionEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
    }


    /**
     * 添加关注
     *
     * @param userIds 用户id
     */
    public Single<BaseResponse> addAttentionList(List<String> userIds) {
        // Builds one entry per id, pairing the followed id with the logged-in user's id, all under
        // the single key userAttentionList. The returned Single is not subscribed here; the caller
        // picks threads and handles the response.
        List<AddattationBean> userAttentionList = new ArrayList<>();
        String userid = CommonHelper.getLoginConfig().getmUserInfo().getId();
        for (String attentionid : userIds) {
            AddattationBean bean = new AddattationBean();
            bean.setAttentionid(attentionid);
            bean.setUserid(userid);
            userAttentionList.add(bean);
        }

        Map<String, Object> map = new HashMap<>(1);
        map.put("userAttentionList", userAttentionList);
        UserDetailService userDetailService = ServiceFactory.create(UserDetailService.class);
        return userDetailService.addAttentionList(map);
    }

    /**
     * 删除关注
     *
     * @param empId 工号
     */
    public void delAttention(String empId) {
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        List<String> empIds = userDao.getUsersByEmpId(empId);
        // Same request body as addAttentionList, built from the ids the database gives for empId,
        // but sent to the delete endpoint.
        List<AddattationBean> userAttentionList = new ArrayList<>();
        String userid = CommonHelper.getLoginConfig().getmUserInfo().getId();
        for (String attentionid : empIds) {
            AddattationBean bean = new AddattationBean();
            bean.setAttentionid(attentionid);
            bean.setUserid(userid);
            userAttentionList.add(bean);
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("userAttentionList", userAttentionList);
        UserDetailService userDetailService = ServiceFactory.create(UserDetailService.class);
        final AttentionUtils attentionUtils = this;
        Disposable disposable = userDetailService.delAttentionList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        attentionUtils.resolveDelAttentionSuccess(empId);
                    } else {
                        attentionUtils.resolveDelAttentionFailed();
                    }
                }, e -> {
                    XLog.e(e);
                    attentionUtils.resolveDelAttentionFailed();
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 获取用户关注列表(网络接口)
     *
     */
    public void getAttentionNet() {
        UserDetailService userDetailService = ServiceFactory.create(UserDetailService.class);
        final AttentionUtils attentionUtils = this;
        String userId = CommonHelper.getLoginConfig().getmUserInfo().getId();
        // Handled on the main thread; a non-success response is only logged, leaving the set and
        // isRequested unchanged.
        Disposable disposable = userDetailService.getMyAttentions(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        List<AttentionData.AttentionPOBean> attentionPO = response.getData().getAttentionPO();
                        ArrayList<String> userIdList = new ArrayList<>();
                        // An empty or missing list keeps the current set and does not mark the
                        // fetch as done.
                        if (attentionPO != null && attentionPO.size() > 0) {
                            for (int i = 0; i < attentionPO.size(); i++) {
                                userIdList.add(attentionPO.get(i).getAttentionid());
                            }
                            attentionUtils.getAttentionsSuccess(userIdList);
                            attentionUtils.setRequested(true);
                        }
                    } else {
                        XLog.e(TAG, response.getMessage());
                    }
                }, e -> XLog.e(TAG, e));
        mCompositeDisposable.add(disposable);
    }

}
