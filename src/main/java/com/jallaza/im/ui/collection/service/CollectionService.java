/*
 * Declares the Retrofit endpoints for saved collections, each a POST whose reply arrives as an
 * RxJava Single: single and batch delete, look-up, and single and batch save. The single delete
 * sends its id as a query parameter, while the others send a JSON body.
 */
package com.jallaza.im.ui.collection.service;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectionService {
    /**
     * 删除收藏（单个）
     */
    @POST("/server-app/version2//im/collectionRest/deleteCollectionV3.14.0")
    Single<BaseResponse> deleteCollection(@Query("collectionId") String collectionId);

    /**
     * Both look-up methods call the same path with a map body; this one parses the reply into a
     * BaseResponse, while lookCollection1 returns the raw body for the caller to read.
     */
    @POST("/server-app/version2//im/collectionRest/lookCollectionV3.14.0")
    Single<BaseResponse<CollectionListBean>> lookCollection(@Body Map map);

    @POST("/server-app/version2//im/collectionRest/lookCollectionV3.14.0")
    Single<ResponseBody> lookCollection1(@Body Map map);

    /**
     * 收藏接口
     */
    @POST("/server-app/version2//im/collectionRest/saveCollectionV3.14.0")
    Single<BaseResponse<CollectionResponseBean>> saveCollection(@Body CollectionServiceBean uploadModel);

    @POST("/server-app/version2//im/collectionRest/saveCollectionListV3.14.0")
    Single<BaseResponse<CollectionResponseListBean>> saveCollectionList(@Body List<CollectionServiceBean> list);

    /**
     * 删除多选收藏接口
     */
    @POST("/server-app/version2//im/collectionRest/deleteCollectionList")
    Single<BaseResponse> multipleDelete(@Body MultipleDeleteBean bean);

}
