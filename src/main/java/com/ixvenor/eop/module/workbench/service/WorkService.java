/*
 * Retrofit declaration of one GET call that sends a string map as query parameters and emits the
 * parsed WorkBean once.
 */
package com.ixvenor.eop.module.workbench.service;

import com.ixvenor.eop.module.workbench.model.WorkBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WorkService {

    @GET("/server-app/version2/r/sys/appmgtrest/getnewpersonalmodules?")
    Single<WorkBean> getNewPersonalModules(@QueryMap Map<String, String> params);
}
