/*
 * Builds the requests behind the push-settings screen. The per-app list and the per-app flag
 * change are returned as unsubscribed Singles for the caller to run. The chat-push state is read
 * and written here instead: isIMPush and setIMPush subscribe themselves on an IO thread. They hand
 * their outcome back on the main thread as IMPushEvent posts on the default EventBus, tagged "GET"
 * or "SET".
 */
package com.ixvenor.eop.module.push.domain;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.common.utils.UserUtil;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.data.IMPushData;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.push.data.IMPushEvent;
import com.ixvenor.eop.module.push.data.PushSettingItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushSettingUserCase {

    private static final String TAG = "PushSettingUserCase";
    /**
     * Chat-push state values sent to and read from the message-rule service: "2" for on, "1" for
     * off.
     */
    private static final String IM_OPEN = "2";
    private static final String IM_CLOSE = "1";

    public Single<BaseResponse< List<PushSettingItem>>> getPushItem() {
        String language ;
        Locale locale = Global.getsLocale();
        // Locale.ENGLISH prints as "en", so "en_US" or "en" send "en", and every other locale,
        // such as "zh_CN", sends "cn".
        if (locale.toString().startsWith(Locale.ENGLISH.toString())){
            language = "en";
        }else {
            language = "cn";
        }
        // The user id comes from the stored login config, while the chat calls use UserUtil's
        // employee id passed through toImId.
        String userId = CommonHelper.getLoginConfig().getmUserInfo().getId();
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        return ServiceFactory.create(PushSettingService.class).getPushItems(map,language);
    }

    public Single<BaseResponse<String>> changeState(String appId, boolean isOpen) {
        Map<String,Object> map = new HashMap<>();
        String userId = CommonHelper.getLoginConfig().getmUserInfo().getId();
        map.put("userId",userId);
        map.put("appId", appId);
        // The flag goes as a number, 1 for on and 0 for off, not as a boolean.
        map.put("pushFlag", isOpen ? 1 : 0);
        return ServiceFactory
                .create(PushSettingService.class)
                .changeState(map);
    }

    public void setIMPush(boolean open) {
        com.briroza.platform.framework.core.retrofit.service.pushsetting.PushSettingService pushSettingService = ServiceFactory
                .create(com.briroza.platform.framework.core.retrofit.service.pushsetting.PushSettingService.class);
        String userId = UserUtil.getEmpId();
        String userName = UserTypeUtil.toImId(userId,1);
        Map<String,String> map = new HashMap<String,String>();
        map.put("userName",userName);
        map.put("state",open ? IM_OPEN : IM_CLOSE);
        pushSettingService
                .setMsgRule(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleSetIMPush(result, open),
                        err -> handleSetPushError(err, open));
    }

    /**
     * A failed or empty reply posts !state, the state before the requested change, so a listener
     * can put the toggle back; for example, asking to turn chat off and failing posts SET, false,
     * true.
     */
    private void handleSetIMPush(BaseResponse<IMPushData> result, boolean state) {
        if (result == null){
            XLog.e(TAG, "result == null");
            IMPushEvent instance = new IMPushEvent("SET", false,!state);
            EventBus.getDefault().post(instance);
            return;
        }
        IMPushEvent instance;
        if (result.isSussess() && result.getData() != null){
            // The analytics event is counted only when turning chat push off succeeds.
            if (!state){
                Statistics.onEvent("me_notifications_nochatmessages");
            }
            instance = new IMPushEvent("SET", true,state);
        } else {
            instance = new IMPushEvent("SET", false,!state);
            XLog.e(TAG, "errorcode:" + result.getMessage());
        }
        EventBus.getDefault().post(instance);
    }

    private void handleSetPushError(Throwable err, boolean state) {
        XLog.e(err);
        IMPushEvent instance = new IMPushEvent("SET", false,!state);
        EventBus.getDefault().post(instance);
    }

    /**
     * Unlike setIMPush, a network error here is only logged and posts no event, so listeners hear
     * nothing.
     */
    public void isIMPush() {

        com.briroza.platform.framework.core.retrofit.service.pushsetting.PushSettingService pushSettingService = ServiceFactory
                .create(com.briroza.platform.framework.core.retrofit.service.pushsetting.PushSettingService.class);
        String userId = UserUtil.getEmpId();
        String username = UserTypeUtil.toImId(userId,1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", username);
        pushSettingService
                .getMsgRule(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleImPush(result),
                        err -> handleError(err));

    }

    private void handleError(Throwable err) {
        XLog.e(err);
    }

    private void handleImPush(BaseResponse<IMPushData> result) {
        if (result == null){
            XLog.e(TAG, "result == null");
            IMPushEvent instance = new IMPushEvent("GET", false);
            EventBus.getDefault().post(instance);
            return;
        }
        IMPushEvent instance;
        if (result.isSussess() && result.getData() != null){
            // Only the value "1" means off; any other state, including one that is neither "1" nor
            // "2", counts as on.
            if ("1".equalsIgnoreCase(result.getData().getState())){
                instance = new IMPushEvent("GET", true,false);//close
            } else {
                instance = new IMPushEvent("GET", true,true);//open
            }
        } else {
            // Unsuccessful or data-less replies post a failure event built without a state.
            instance = new IMPushEvent("GET", false);
            XLog.e(TAG, "errorcode:" + result.getMessage());
        }
        EventBus.getDefault().post(instance);
    }
}
