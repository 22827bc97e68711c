/*
 * Looks up user records by employee id or email: a process-wide singleton keeps a 500-entry
 * in-memory LRU cache and falls back to the UserDao database. The single lookups by id and by
 * email fill the cache on a database hit, and cacheUserInfoByEmpIds warms it in bulk. The list
 * lookup reads the cache but does not write to it. The Rx variants wrap the blocking calls,
 * running them on an io thread and delivering results on the main thread.
 */
package com.jallaza.base.data.cache;

import android.support.v4.util.LruCache;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Describe:人员缓存数据类（Single实例）
 */

public class CacheUserDataSource {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CacheUserDataSource mCacheUserDataSource;
    /**
     * The default LruCache size of one per entry caps this at 500 entries, evicting the least
     * recently used. Employee ids and emails share this one key space.
     */
    private LruCache<String, UserInfo> mUserInfoCache = new LruCache<>(500);

    private CacheUserDataSource() {

    }

    public static CacheUserDataSource getInstance() {
        if (mCacheUserDataSource == null) {
            synchronized (CacheUserDataSource.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (mCacheUserDataSource == null)
                    mCacheUserDataSource = new CacheUserDataSource();
            }
        }
        return mCacheUserDataSource;
    }

    public Map<String, UserInfo> getUsersByEmpIds(List<String> userIds) {
        Map<String, UserInfo> resultMap = new HashMap<>(userIds.size());
        for (String key : userIds) {
            UserInfo userInfo = mUserInfoCache.get(key);
            if (userInfo != null) {
                resultMap.put(key, userInfo);
            }
        }
        // The database is queried for every id, cached or not. putAll then replaces cached entries
        // with database ones: for ids [a, b] with only a cached and both found, both results come
        // from the database. None of these results is put into the cache.
        Map<String, UserInfo> userInfosByEmpId = UserDao.getInstance(BaseApplication.getInstance()).getUserInfosByEmpid(userIds);
        if (userInfosByEmpId != null && userInfosByEmpId.size() > 0) {
            resultMap.putAll(userInfosByEmpId);
        }

        return resultMap;
    }
    public Single<Map<String,UserInfo>> getUsersByEmpIdsRx(List<String> userIds){
        // The lookup runs on an io thread, and the result is delivered on the main thread.
        return Single.<Map<String, UserInfo>>create(emitter -> emitter.onSuccess(getUsersByEmpIds(userIds)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public UserInfo getUserInfoByEmpId(String empId) {
        UserInfo userInfo = mUserInfoCache.get(empId);
        if (userInfo == null) {
            userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoByEmpid(empId);
            if (userInfo != null)
                mUserInfoCache.put(empId, userInfo);
        }
        return userInfo;
    }

    public Maybe<UserInfo> getUserInfoByEmpIdRx(String empId) {
        // An absent user completes the Maybe empty, because RxJava 2 rejects null in onSuccess.
        return Maybe.<UserInfo>create(emitter -> {
            UserInfo userInfo = getUserInfoByEmpId(empId);
            if (userInfo != null) emitter.onSuccess(userInfo);
            else emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes already-cached ids from the caller's list in place, so the list must support
     * Iterator.remove.
     */
    public void cacheUserInfoByEmpIds(List<String> cacheIds) {
        //过滤已经在缓存中的用户id,不再请求
        for (Iterator<String> iterator = cacheIds.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            UserInfo userInfoCache = mUserInfoCache.get(id);
            if (userInfoCache != null) iterator.remove();
        }
        // Only ids still missing from the cache remain, and each database hit is cached under its
        // map key.
        Map<String, UserInfo> userByIdOnDB = UserDao.getInstance(BaseApplication.getInstance()).getUserInfosByEmpid(cacheIds);
        if (userByIdOnDB != null && userByIdOnDB.size() > 0) {
            for (Map.Entry<String, UserInfo> entry : userByIdOnDB.entrySet()) {
                mUserInfoCache.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 通过邮箱获取用户信息
     */
    public UserInfo getUserInfoByMail(String email) {
        UserInfo userInfo = mUserInfoCache.get(email);
        if (userInfo == null) {
            userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserByMail(email);
            if (userInfo != null)
                mUserInfoCache.put(email, userInfo);
        }
        return userInfo;
    }

    /**
     * 获取当前用户的用户信息
     */
    public UserInfo getSelfUserInfo() {
        // Reads the login config directly, bypassing the cache.
        return CommonHelper.getLoginConfig().getmUserInfo();
    }

}
