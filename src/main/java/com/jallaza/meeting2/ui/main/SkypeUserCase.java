/*
 * Wraps SkypeService calls so each request runs on the io scheduler and delivers its result on the
 * Android main thread. It also builds the invitation request map from the logged-in user's details
 * and the created meeting's url. Two helpers cut the last and second-to-last slash-separated
 * segments out of that url.
 */
package com.jallaza.meeting2.ui.main;

import com.jallaza.meeting2.bean.SkypeItemBean;
import com.jallaza.meeting2.mo.ConferenceNewDO;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkypeUserCase {

    /**
     * 创建会议
     *
     * @return
     */
    public Observable<BaseResponse<ConferenceNewDO>> createConferenceNew(Map map) {
        // A service instance is created for each call; subscribeOn and observeOn make subscribers
        // receive results on the main thread.
        return ServiceFactory.create(SkypeService.class)
                .createConferenceNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 邀请邮件通知
     * @param map
     * @return
     */
    public Observable<BaseResponse<String>> addInvitationMail(Map map) {
        return ServiceFactory.create(SkypeService.class)
                .addInvitationMail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询会议历史
     * @param meetDate
     * @return
     */
    public Single<BaseResponse<List<SkypeItemBean>>> getMeetHistoryList(Date meetDate) {
        // Only the day of meetDate is sent, in yyyy-MM-dd form, together with the user's AD name.
        return ServiceFactory.create(SkypeService.class)
                .getMeetHistoryList(CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname(), new SimpleDateFormat("yyyy-MM-dd").format(meetDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 处理参数
     *
     * @param listEmpNoJoiner
     * @param listMailJoiner
     * @param password
     * @param skypeMeetId
     * @param url
     * @return
     */

    public Map<String, Object> getInvitationJsonObj(List<String> listEmpNoJoiner, List<String> listMailJoiner, String password, String skypeMeetId, String url) {
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String email = userInfo.getMail();
        String empAdname = userInfo.getEmpAdname();
        String empId = userInfo.getEmpId();
        // The numeric cloud status is turned into a string by concatenation (for example 1 becomes
        // "1") and sent as targetAddress.
        String cloudStatus = CommonHelper.getLoginConfig().getmUserInfo().getCloudStatus() + "";
        Map<String, Object> invitationMap = new HashMap<>();
        // Both conferenceId and userNameM come from the url, so a url without slashes yields the
        // whole url and an empty string, respectively.
        invitationMap.put("conferenceId", getCidFromUri(url));
        invitationMap.put("email", email);
        invitationMap.put("empNo", empId);
        invitationMap.put("listEmpNoJoiner", listEmpNoJoiner);
        invitationMap.put("listMailJoiner", listMailJoiner);
        invitationMap.put("password", password);
        invitationMap.put("skypeMeetId", skypeMeetId);
        invitationMap.put("targetAddress", cloudStatus);
        invitationMap.put("type", 0);
        invitationMap.put("uniqueId", "");
        invitationMap.put("url", url);
        invitationMap.put("userName", empAdname);
        invitationMap.put("userNameM", getAdFromUri(url));
        return invitationMap;
    }

    private String getCidFromUri(String uri) {

        // Takes the text after the last slash, so "a/b/c" gives "c"; with no slash, lastIndexOf
        // returns -1 and the whole string comes back.
        return uri.substring(uri.lastIndexOf("/") + 1);
    }

    private String getAdFromUri(String uri) {
        try {
            // Returns the segment before the last one, so "a/b/c" gives "b"; with no slash,
            // substring(0, -1) throws, and the catch logs the url and returns "".
            int indexUnique = uri.lastIndexOf("/");
            String source = uri.substring(0, indexUnique);
            return source.substring(source.lastIndexOf("/") + 1);
        } catch (Exception e) {
            XLog.e("MeetingUtil", "meeting url:" + uri);
        }
        return "";
    }

}
