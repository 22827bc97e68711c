/*
 * Wraps IMService calls for subscription accounts: reporting a notice click with a JSON body,
 * fetching subscription messages, and counting shares, menu clicks and account clicks. Each call
 * builds the service through ServiceFactory. The click, message and menu calls subscribe on io and
 * observe on the main thread. countSubscribeShare and countSubscribeClick return the service
 * Single without schedulers, so the caller chooses them.
 */
package com.jallaza.im.ui.chatting.usercase.chatting;

import android.annotation.SuppressLint;

import com.jallaza.im.http.IMService;
import com.jallaza.im.ui.chatting.entities.javabean.MenuCountBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSubscribeUserCase {

    @SuppressLint("CheckResult")
    public Observable<BaseResponse> dealNoticeMessageClick(String noticeId, Map<String, String> map) {

        // Each map entry is copied into a JSON object. A null map sends "{}". If a put throws, the
        // remaining entries are skipped but the request is still sent with what was copied. The
        // body is posted with the JSON media type.
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (String key : map.keySet()) {
                    json.put(key, map.get(key));
                }
            } catch (JSONException e) {
                XLog.e(e);
            }
        }
        final String requestParameters = json.toString();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody jsonBody = RequestBody.create(JSON, requestParameters);
        return ServiceFactory.create(IMService.class)
                .dealNoticeMessageClick(noticeId, jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @SuppressLint("CheckResult")
    public Observable<BaseResponse> getSubscribeMessage(String accountId) {
        return ServiceFactory.create(IMService.class)
                .getSubscribeMessage(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No schedulers are applied here, so the caller must subscribe off the main thread.
     */
    public Single<BaseResponse> countSubscribeShare(String accountId) {
        return ServiceFactory.create(IMService.class)
                .countSubscribeShare(accountId);
    }

    /**
     * Unlike the share and account counters, this one already subscribes on io and delivers on the
     * main thread.
     */
    public Single<BaseResponse<MenuCountBean>> countMenuClick(long menuId) {
        return ServiceFactory.create(IMService.class)
                .countMenuClick(menuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> countSubscribeClick(String accountId) {
        return ServiceFactory.create(IMService.class)
                .countSubscribeClick(accountId);
    }

    public interface RequestCallback {

        void onSuccess(String data);

        void onFail(String errorMsg);
    }
}
