/*
 * Retrofit declaration of one POST call that sends an untyped map as the request body and emits a
 * BaseResponse wrapping a string.
 */
package com.ixvenor.eop.module.workbench.service;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {

    @POST("/server-app/version2//r/sys/GeelyOaToken/getGeelyOaToken")
    Single<BaseResponse<String>> getOACookie(@Body Map params);
}
