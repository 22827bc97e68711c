/*
 * Retrofit declaration of one POST call that sends a caller-built body and emits the group
 * read/unread result as an RxJava Observable.
 */
package com.jallaza.im.http;

import com.jallaza.im.ui.readlist.bean.UnReadOrReadResult;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GroupService {

    @POST("/server-app/version2//im/group/messageReceipt")
    Observable<BaseResponse<UnReadOrReadResult>> getReadList(@Body RequestBody body);

}
