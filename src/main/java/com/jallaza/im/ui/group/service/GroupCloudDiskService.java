/*
 * Declares the Retrofit endpoints for group chats and their cloud disks: creating a group with its
 * disk, renaming both, inviting members, removing a member's disk permission, fetching or
 * refreshing the join QR code, changing the group domain, joining by code and checking whether a
 * user has already joined. Every call is a POST with a request body, and each returns an RxJava
 * Observable except changeGroupDoMain, which returns a Single.
 */
package com.jallaza.im.ui.group.service;

import com.jallaza.im.ui.group.bean.GroupCloudDisk;
import com.jallaza.im.ui.group.bean.GroupQRcode;
import com.jallaza.im.ui.group.bean.HasJoinBean;
import com.jallaza.im.ui.group.bean.JoinGroupResponse;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Instances come from ServiceFactory.create in the use-case classes, and the key names inside each
 * raw Map body are chosen by the builders in GroupCloudDiskUserCase.
 */
public interface GroupCloudDiskService {

    /**
     * 创建群聊和群云盘
     * @return
     */
    @POST("/server-app/version2/im/group/createGroupAndColud")
    Observable<GroupCloudDisk> createGroupAndColud(@Body Map body);

    /**
     * 删除群云盘成员
     * @return
     */
    @POST("/server-app/version2/cloudDiskGroup/DeletePermissionByLoginName")
    Observable<ResponseBody> deletePermissionByLoginName(@Body Map body);

    /**
     * 更改群组名称和群云盘名称
     * @return
     */
    @POST("/server-app/version2/im/group/changeGroupNameAndCloudName")
    Observable<BaseResponse> changeGroupNameAndCloudName(@Body Map body);

    /**
     * 邀请成员加入群聊和群云盘
     * @return
     */
    @POST("/server-app/version2/im/group/inviteJoinGroup")
    Observable<BaseResponse> inviteJoinGroup(@Body Map body);

    /**
     * 获取入群二维码
     * @return
     */
    @POST("/server-app/version2/im/imRest/code/{flag}")
    Observable<GroupQRcode> getQRcode(@Path("flag")String flag,@Body Map paramMap);

    /**
     * 修改群聊域
     */
    @POST("/server-app/version2/im/group/changeGroupDoMain")
    Single<BaseResponse> changeGroupDoMain(@Body GroupDomainParam groupDomain);

    /**
     * 加入群聊
     */
    @POST("/server-app/version2/im/imRest/code/joinGroup")
    Observable<JoinGroupResponse> joinGroup(@Body Map paramMap);

    /**
     * 判断当前用户是否加入了群组
     * @param paramMap
     * @return
     */
    @POST("/server-app/version2/im/imRest/code/checkCode")
    Observable<HasJoinBean> checkCode(@Body Map paramMap);
}
