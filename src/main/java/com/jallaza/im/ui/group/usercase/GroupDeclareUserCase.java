/*
 * Sends group-declaration requests through IMService: one posts the logged-in employee's id
 * together with a group id to changeGroupNotice, and the other fetches the last change info for a
 * group. Each method builds its JSON body by hand with org.json, wraps it as an application/json
 * RequestBody, and runs the call on the io scheduler with results on the main thread.
 */
package com.jallaza.im.ui.group.usercase;

import com.jallaza.im.http.IMService;
import com.jallaza.im.ui.group.bean.declare.LastChangeInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDeclareUserCase {

    /**
     * 群用户修改群公告
     * @param groupId 群id
     * @return
     */
    public Observable<BaseResponse> changeGroupNotice(String groupId){

        UserInfo mUserInfo = CommonHelper.getLoginConfig().getmUserInfo();
        // Without a logged-in user no request is sent; a BaseResponse carrying only a message is
        // emitted and the stream completes. This branch has no scheduler switch, so it emits on
        // the subscribing thread.
        if(mUserInfo==null){
            return Observable.create(emit->{
               BaseResponse baseResponse = new BaseResponse();
               baseResponse.setMessage("未能核实本人信息");
               emit.onNext(baseResponse);
               emit.onComplete();
            });
        }

        JSONObject bodyJson = new JSONObject();
        // A JSONException is only logged; the request still goes out with whatever fields were put
        // before the failure.
        try {
            bodyJson.put("empNo", mUserInfo.getEmpId());
            bodyJson.put("groupId", groupId);

        } catch (JSONException exception) {
            XLog.e(exception);
        }
        String bodyString = bodyJson.toString();
        // The body is serialised here rather than by a Retrofit converter, so the JSON text is
        // sent exactly as built.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString);
        return ServiceFactory.create(IMService.class).changeGroupNotice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取群声明最后修改信息
     * @param groupId 群id
     * @return
     */
    public Observable<BaseResponse<LastChangeInfo>> getLastChangeInfo(String groupId){

        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("groupId", groupId);

        } catch (JSONException exception) {
            XLog.e(exception);
        }
        String bodyString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString);
        return ServiceFactory.create(IMService.class).getLastChangeInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
