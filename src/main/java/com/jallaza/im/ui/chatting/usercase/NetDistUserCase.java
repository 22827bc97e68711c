/*
 * Wraps the net-disk requests used by chat. Each Rx method puts the file id under "docid" in a
 * string map, along with any other fields. It passes the map to a service proxy that
 * ServiceFactory built for this instance, and moves subscription to the io scheduler, so callers
 * only choose where to observe. The remaining methods hand a link to WebRouter, which opens a web
 * page with or without sharing.
 */
package com.jallaza.im.ui.chatting.usercase;

import android.content.Context;

import com.jallaza.base.route.WebRouter;
import com.jallaza.im.http.NetDiskService;
import com.jallaza.im.ui.chatting.model.OutLink;
import com.jallaza.im.ui.cloud.entities.javabean.FileListBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * desc : 负责网盘相关请求
 */
public class NetDistUserCase {
    /**
     * Built once per NetDistUserCase instance, so every request method of one instance goes
     * through the same proxy.
     */
    private NetDiskService netDiskService = ServiceFactory.create(NetDiskService.class);

    //-----------Rx---------

    /**
     * 查看文件,保存文件接口
     *
     * @param fileId 文件id
     * @return 文件外链请求
     */
    public Single<BaseResponse<OutLink>> getReceiveFileUrlRx(String fileId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("docid", fileId);
        // subscribeOn only decides where subscription work runs; the request does nothing until
        // someone subscribes.
        return netDiskService.lookFile(paramsMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取某个文件的外链
     *
     * @param fileId  文件id
     * @param isAdmin 是否以管理员身份请求
     * @return 文件外链请求
     */
    public Single<BaseResponse<OutLink>> getPreviewUrlRx(String fileId, boolean isAdmin) {
        Map<String, String> params = new HashMap<>();
        params.put("docid", fileId);
        // The flag is sent as text, so true becomes "1" and false becomes "0".
        params.put("isAdmin", String.valueOf(isAdmin ? 1 : 0));
        return netDiskService.openOutLink(params).subscribeOn(Schedulers.io());
    }

    /**
     * 发送文件到群
     *
     * @param fileId    文件id
     * @param targetId  群id
     * @param loginName 登录名
     * @return 复制后的文件信息请求
     */
    public Maybe<BaseResponse<FileListBean.FileInfoBean>> sendFile2Group(String fileId, String targetId, String loginName) {
        Map<String, String> params = new HashMap<>();
        params.put("docid", fileId);
        params.put("groupId", targetId);
        params.put("loginName", loginName);
        // A Maybe may complete without an item, so callers must handle the case where no file info
        // arrives.
        return netDiskService.copyFile(params).subscribeOn(Schedulers.io());
    }

    public Maybe<BaseResponse<FileListBean.FileInfoBean>> sendFile2User(String fileId, String targetId, String loginName) {
        Map<String, String> params = new HashMap<>();
        params.put("docid", fileId);
        params.put("groupId", targetId);//复制群组时传群ID到"groupId"字段，复制单人时直接传用户ID到"groupId"字段。
        params.put("loginName", loginName);
        // The only difference from sendFile2Group is the endpoint: grantCopyToUser instead of
        // copyFile, with the same three fields.
        return netDiskService.grantCopyToUser(params).subscribeOn(Schedulers.io());
    }


    /**
     * 打开外链文件
     *
     * @param context 上下文环境
     * @param model   文件信息
     */
    public void openOutLint(Context context, OutLink model) {

        // Only getLastLink of the model is used; the other OutLink fields play no part in opening.
        WebRouter.toWebWithToken(context, model.getLastLink());

    }

    /**
     * 打开携带Token的链接
     *
     * @param context 上下文环境
     * @param url     携带 ${token} 的url
     */
    public void openURLWithToken(Context context, String url) {
        WebRouter.toWebWithToken(context, url);
    }

    /**
     * 打开携带Token的链接,允许分享
     *
     * @param context 上下文环境
     * @param url     携带 ${token} 的url
     */
    public void openURLWithTokenAndShare(Context context, String url) {
        // Same as openURLWithToken, except that the opened page is allowed to be shared.
        WebRouter.toWebWithTokenAndShare(context, url);
    }
}
