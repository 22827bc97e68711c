/*
 * Retrofit endpoints for shared app functions: the full and incremental organisation lists, the
 * app version check, a user's business card, logout, and module usage logging. Each call emits one
 * BaseResponse wrapping a typed payload.
 */
package com.briroza.platform.framework.core.retrofit.service.pushsetting;

import com.briroza.platform.common.login.DeltaOrg;
import com.briroza.platform.common.login.FullOrg;
import com.briroza.platform.common.module.user.entities.UserDetailBean;
import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonService {
    @GET("/server-app/version2/r/sys/rest/org/getFullOrgList")
    Single<BaseResponse<FullOrg>> getFullOrgList();

    /**
     * Retrofit omits a null lastUpdateTime from the query string.
     */
    @GET("/server-app/version2/r/sys/rest/org/getDeltaOrgList")
    Single<BaseResponse<DeltaOrg>> getDeltaOrgList(@Query("lastUpdateTime") String lastUpdateTime);

    /**
     * All three values are sent as query parameters, and any that is null is left out.
     */
    @GET("/server-app/version2/r/sys/app/version/getVersion")
    Single<BaseResponse<UpgradeBean>> getUpgrade(@Query("type") String type, @Query("userId") String userId, @Query("version") String version);

    @GET("/server-app/version2/r/sys/rest/lookUserBusinessCard")
    Single<BaseResponse<UserDetailBean>> getUserBusiness(@Query("userId") String empID);

    @GET("/server-app/version2/r/sys/rest/logout")
    Single<BaseResponse<String>> logout(@Query("userId") String userId);

    /**
     * Sent as a form-encoded body of key=value pairs, not as JSON. Retrofit drops null fields.
     */
    @FormUrlEncoded
    @POST("/server-app/version2/r/sys/appmgtrest/savemodulelog")
    Single<BaseResponse<String>> serviceLogin(@Field("userId") String userId,@Field("moduleId") String moduleId,@Field("action") String action,@Field("osType") String osType,@Field("moduleName") String moduleName);

}
