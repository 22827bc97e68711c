/*
 * Retrofit endpoint that posts a list of multipart parts to the CMS upload path and emits the
 * server's list of upload results.
 */
package com.briroza.platform.framework.core.retrofit.service;

import com.briroza.platform.framework.core.file.bean.UploadResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileService {
    @Multipart
    @POST("/eop-cms/uploadfile")
    Observable<List<UploadResult>> uploadFiles( @Part List<MultipartBody.Part> files);
}
