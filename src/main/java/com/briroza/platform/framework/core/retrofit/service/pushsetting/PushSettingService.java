/*
 * Retrofit endpoints for instant-messaging group push settings. Each one posts a raw Map,
 * serialized as the body by the Retrofit instance's converter, and emits one BaseResponse.
 */
package com.briroza.platform.framework.core.retrofit.service.pushsetting;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.data.IMPushData;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.data.PushSetting;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushSettingService {
    @POST("/server-app/version2/im/group/getDisturb")
    Single<BaseResponse<PushSetting>> getImPushSetting(@Body Map map);

    /**
     * The get and set rule calls both return IMPushData.
     */
    @POST("/server-app/version2/im/group/getMsgRule")
    Single<BaseResponse<IMPushData>> getMsgRule(@Body Map map);

    @POST("/server-app/version2/im/group/setMsgRule")
    Single<BaseResponse<IMPushData>> setMsgRule(@Body Map map);
}
