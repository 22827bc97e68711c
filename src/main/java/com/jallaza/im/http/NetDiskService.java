/*
 * Retrofit calls for the cloud disk: root listing, folder listing, file preview and external
 * links, copying and granting copies. Every request except the root lookup posts a caller-filled
 * string map as its body.
 */
package com.jallaza.im.http;

import com.jallaza.im.ui.chatting.model.OutLink;
import com.jallaza.im.ui.cloud.entities.javabean.FileListBean;
import com.jallaza.im.ui.cloud.entities.javabean.RootFileBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetDiskService {

    /**
     * Takes no body, so the POST is sent empty.
     */
    @POST("/server-app/version2//clouddisk/RootFile")
    Single<BaseResponse<RootFileBean>> rootFile();

    /**
     * The map is serialized by whichever converter the Retrofit client uses, so its keys become
     * the request's field names.
     */
    @POST("/server-app/version2//clouddisk/FileList")
    Single<BaseResponse<FileListBean>> fileList(@Body Map<String, String> paramMap);

    @POST("/server-app/version2//clouddisk/lookFile")
    Single<BaseResponse<OutLink>> lookFile(@Body Map<String, String> paramMap);

    /**
     * Returns Maybe, unlike the Single calls, so callers must also handle completion without an
     * item.
     */
    @POST("/server-app/version2//clouddisk/copyFile")
    Maybe<BaseResponse<FileListBean.FileInfoBean>> copyFile(@Body Map<String, String> paramMap);

    @POST("/server-app/version2//clouddisk/grantCopyToUser")
    Maybe<BaseResponse<FileListBean.FileInfoBean>> grantCopyToUser(@Body Map<String, String> paramMap);

    @POST("/server-app/version2//clouddisk/openOutLink")
    Single<BaseResponse<OutLink>> openOutLink(@Body Map<String, String> paramMap);

}
