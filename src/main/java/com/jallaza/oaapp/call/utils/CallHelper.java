/*
 * Static helpers for calls: random room ids, the logged-in user's id, m:ss duration text, member
 * lookups through the local UserDao, and a one-minute expiry test against TimeCalibrator's clock.
 */
package com.jallaza.oaapp.call.utils;

import android.text.TextUtils;

import com.jallaza.oaapp.call.bean.Member;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CallHelper {
    private static final int SECOND_TO_MINUTE = 60;
    private final static String TAG = "CallHelper";

    /**
     * Each call yields a fresh random UUID string.
     */
    public static String getSingleRoomId() {
        return UUID.randomUUID().toString();
    }

    public static String getUid() {
        return CommonHelper.getLoginConfig().getmUserInfo().getId();
    }

    /**
     * runTime is in seconds, and minutes are never padded or rolled into hours. For example, 125
     * gives "2:05", 600 gives "10:00" and 3725 gives "62:05".
     */
    public static String getFormatTime(long runTime) {
        return ((int) (runTime / SECOND_TO_MINUTE) + (runTime % SECOND_TO_MINUTE < 10 ? ":0" : ":") + (int) (runTime % SECOND_TO_MINUTE));
    }

    public static Single<UserInfo> getUserInfo(String mAttendUid) {
        // The DAO query runs on the io scheduler and the result arrives on the main thread. With
        // RxJava 2, a null user passed to onSuccess reaches subscribers as a NullPointerException
        // error instead.
        return Single.create((SingleEmitter<UserInfo> emitter) -> {
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoById(mAttendUid);
            emitter.onSuccess(userInfo);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

    }

    /**
     * Runs the DAO query on the caller's thread. Only non-null users with a non-empty employee id
     * and an id present in the request are kept, in the order the DAO returns them; each Member
     * receives just the avatar and uid.
     */
    public static List<Member> getMembers(List<String> list) {
        List<UserInfo> userInfoList = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoListById(list);
        List<Member> members = new ArrayList<>();
        for (UserInfo info : userInfoList) {
            if (info != null && !TextUtils.isEmpty(info.getEmpId())) {
                if (list.contains(info.getId())) {
                    Member member = new Member();
                    member.setAvater(info.getAvatar());
                    member.setUid(info.getId());
                    members.add(member);
                }
            }
        }
        return members;
    }

    public static boolean isExpired(long time) {
        long now = TimeCalibrator.getIntance().getTime();
        XLog.i(TAG, "now:" + now + "time:" + time);
        // time is in milliseconds; the value counts as expired once 60000 ms have passed, so time
        // 1000 with now 61000 returns true.
        return now - time >= 60 * 1000;
    }

    public static int getIconType(boolean status) {
        // Maps true to 1 and false to 0.
        return status ? 1 : 0;

    }


}
