/*
 * Builds JSON request bodies for two IM HTTP calls, translating text and replying to a topic, and
 * sends each through an IMService instance from ServiceFactory. Each call returns the service's
 * Observable unchanged, with no schedulers applied.
 */
package com.jallaza.im.ui.group.usercase;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.http.IMService;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageUserCase {

    private static final String TAG = "ImMessageUserCase";

    /**
     * The target language is taken from the app's current locale through Global.getsLocale().
     */
    public Observable<BaseResponse<String>> imTranslate(String content){
        JSONObject json = new JSONObject();
        try {
             json.put("query",content);
             json.put("to",Global.getsLocale().getLanguage());
        } catch (JSONException e) {
            XLog.e(TAG,e);
        }
        String j = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8") ,j);
        return ServiceFactory.create(IMService.class).imTranslate(requestBody);
    }

    public Observable<BaseResponse> replyTopic(String topicId,String content){
        // The sender's id and name come from the logged-in user; the id is converted with
        // UserTypeUtil.toImId before it goes into the body.
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String empId = userInfo.getEmpId();
        String displayName = userInfo.getDisplayName();

        JSONObject json = new JSONObject();
        try {
            json.put("topicId", topicId);
            json.put("replyContent", content);
            json.put("userId", UserTypeUtil.toImId(empId, 1));
            json.put("userName", displayName);
        }catch (JSONException e) {
            XLog.e(TAG,e);
        }
        String j = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8") ,j);

        return ServiceFactory.create(IMService.class).replyTopic(requestBody);

    }


    public interface TranslateListener{
        void onSuccess(String result);
        void onFail(String msg);
    }
}
