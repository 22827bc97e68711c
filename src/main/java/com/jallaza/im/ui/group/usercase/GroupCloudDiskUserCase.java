/*
 * Wraps the group cloud-disk endpoints for UI callers. Each public method builds a request map
 * with a private helper, creates the Retrofit service through ServiceFactory, subscribes on the io
 * scheduler and delivers results on the Android main thread, so callers only subscribe and handle
 * the response. The create and invite methods also turn their member lists into arrays, passing
 * the IM id list through UserTypeUtil.empIdToIMid first. No state is kept between calls.
 */
package com.jallaza.im.ui.group.usercase;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.group.bean.GroupCloudDisk;
import com.jallaza.im.ui.group.bean.GroupQRcode;
import com.jallaza.im.ui.group.bean.HasJoinBean;
import com.jallaza.im.ui.group.bean.JoinGroupResponse;
import com.jallaza.im.ui.group.service.GroupCloudDiskService;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class GroupCloudDiskUserCase {

    /**
     * 创建群聊和群云盘
     * @param loginNames
     * @param imIds
     * @param groupName
     * @param userName
     * @return
     */
    public Observable<GroupCloudDisk> createGroupAndCloudDiskRx(List<String> loginNames, List<String> imIds, String groupName, String userName){
        // Lists are copied into String arrays so the body holds plain arrays; a null list throws
        // here before any request is made.
        String[] loginNamesArry = loginNames.toArray(new String[loginNames.size()]);
        // Only the IM id list goes through empIdToIMid; login names are sent as given, and nothing
        // here checks that the two arrays match in length or order.
        List<String> imIdArrays = UserTypeUtil.empIdToIMid(imIds);
        String[] imIdsArry = imIdArrays.toArray(new String[imIdArrays.size()]);
        // subscribeOn(io) moves the network call off the caller's thread, and
        // observeOn(mainThread) lets subscribers touch views directly.
        return ServiceFactory.create(GroupCloudDiskService.class)
                .createGroupAndColud(getCreateCloudDiskBody(loginNamesArry, imIdsArry, groupName, userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Map<String, Object> getCreateCloudDiskBody(String[] loginNames, String[] imIds, String groupName, String userName) {
        // Capacity 9 rounds up to a table of 16 with a resize threshold of 12 at the default 0.75
        // load factor, so the nine entries fit without rehashing.
        Map<String, Object> bodyMap = new HashMap<>(9);
        // The confirm, declared, groupDeclared, permission and target values are fixed strings
        // sent the same on every create; only loginNames, members, name and userName vary.
        bodyMap.put("confirm","1");
        bodyMap.put("declared","");
        bodyMap.put("groupDeclared","");
        bodyMap.put("loginNames",loginNames);
        bodyMap.put("members",imIds);
        bodyMap.put("name",groupName);
        bodyMap.put("permission","0");
        bodyMap.put("target","1");
        bodyMap.put("userName",userName);
        return bodyMap;
    }

    /**
     * 删除群云盘成员
     * @param groupId
     * @param loginName
     * @return
     */
    public Observable<ResponseBody> deletePermissionByLoginNameRx(String groupId, String loginName){
        // The single login name is wrapped in a one-element array because the body's loginNames
        // entry is an array, as in the other builders.
        return ServiceFactory.create(GroupCloudDiskService.class)
                .deletePermissionByLoginName(getDeleteBody(groupId,new String[]{loginName}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Map<String, Object> getDeleteBody(String groupId,String[] loginNames) {
        Map<String, Object> bodyMap = new HashMap<>(2);
        bodyMap.put("groupId",groupId);
        bodyMap.put("loginNames",loginNames);
        return bodyMap;
    }

    /**
     * 邀请成员加入群聊和群云盘
     * @return
     */
    public Observable<BaseResponse> inviteJoinGroupRx(String groupId, List<String> loginNames, List<String> imIds, String userName){
        // Same conversion as on create: login names are copied as they are, and member ids are
        // converted before being placed under members.
        String[] loginNamesArry = loginNames.toArray(new String[loginNames.size()]);
        List<String> imIdArrays = UserTypeUtil.empIdToIMid(imIds);
        String[] imIdsArry = imIdArrays.toArray(new String[imIdArrays.size()]);
        return ServiceFactory.create(GroupCloudDiskService.class)
                .inviteJoinGroup(getInviteGroupBody(groupId,loginNamesArry, imIdsArry, userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares the fixed confirm and declared values with the create body, but adds groupId and
     * leaves out the name and permission fields.
     */
    private Map<String, Object> getInviteGroupBody(String groupId,String[] loginNames, String[] imIds, String userName) {
        Map<String, Object> bodyMap = new HashMap<>(6);
        bodyMap.put("confirm","1");
        bodyMap.put("declared","");
        bodyMap.put("groupId",groupId);
        bodyMap.put("loginNames",loginNames);
        bodyMap.put("members",imIds);
        bodyMap.put("userName",userName);
        return bodyMap;
    }

    /**
     * 更改群组名称和群云盘名称
     * @return
     */
    public Observable<BaseResponse> changeGroupNameAndCloudName(Group group, String managerImId){
        // Sends the name the Group object currently holds, so a rename takes effect only if the
        // new name has already been set on it; managerImId goes out under the userName key.
        return ServiceFactory.create(GroupCloudDiskService.class)
                .changeGroupNameAndCloudName(getChangeNameBody(group.getGroupId(),group.getGroupName(), managerImId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Map<String, Object> getChangeNameBody(String groupId,String groupName, String managerImId) {
        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("groupId",groupId);
        bodyMap.put("name",groupName);
        bodyMap.put("userName",managerImId);
        return bodyMap;
    }

    /**
     * 获取入群二维码
     * @return
     */
    public Observable<GroupQRcode> getQRcodeRx(String groupId, boolean isRefresh){
        // The flag becomes the last path segment: false posts to code/createImGroupCode and true
        // to code/RefreshCode, both with only groupId in the body.
        String flag = "createImGroupCode";
        if(isRefresh){
            flag = "RefreshCode";
        }
        return ServiceFactory.create(GroupCloudDiskService.class)
                .getQRcode(flag,getQRcodeBody(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Map<String, Object> getQRcodeBody(String groupId) {
        Map<String, Object> bodyMap = new HashMap<>(1);
        bodyMap.put("groupId",groupId);
        return bodyMap;
    }

    /**
     * 加入群聊
     * @param loginName
     * @param uuid
     * @return
     */
    public Observable<JoinGroupResponse> joinGroupRX(String fromId, String groupId, String loginName, String toId, String uuid){

        // All five values go into the body unchanged and without null checks, so a null argument
        // becomes a null entry in the map.
        return ServiceFactory.create(GroupCloudDiskService.class)
                .joinGroup( getJoinGroupBody( fromId,groupId,loginName ,toId,uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Map<String, Object> getJoinGroupBody(String fromId,String groupId,String loginName ,String toId,String uuid) {
        Map<String, Object> bodyMap = new HashMap<>(5);
        bodyMap.put("groupId",groupId);
        bodyMap.put("fromId",fromId);
        bodyMap.put("loginName",loginName);
        bodyMap.put("toId",toId);
        bodyMap.put("uuid",uuid);
        return bodyMap;
    }

    /**
     * 判断当前用户是否加入了群组
     * @return
     */
    public Observable<HasJoinBean> hasJoinRX(String groupId, String toUserId, String uuid, String fromUserId){
        // Posts to checkCode; the HasJoinBean result tells whether the user named in the body
        // already belongs to groupId.
        return ServiceFactory.create(GroupCloudDiskService.class)
                .checkCode(getHasJoinBody(groupId, toUserId, uuid, fromUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The parameter order differs from the order of the puts, which has no effect because the body
     * is keyed by name.
     */
    private Map<String, Object> getHasJoinBody(String groupId, String toUserId, String uuid, String fromUserId) {
        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("groupId",groupId);
        bodyMap.put("fromUserId",fromUserId);
        bodyMap.put("uuid",uuid);
        bodyMap.put("toUserId",toUserId);
        return bodyMap;
    }
}
