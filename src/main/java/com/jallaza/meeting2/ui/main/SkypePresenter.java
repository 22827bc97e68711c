/*
 * Declares the contract between the Skype meeting screen and its presenter. The presenter
 * registers audio and camera access, creates an instant meeting and then sends invitations, and
 * fetches the meeting list. SkypeView is the callback side it drives: progress, toasts, sharing,
 * joining and list updates.
 */
package com.jallaza.meeting2.ui.main;

import android.content.Context;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.meeting2.bean.SkypeItemBean;

import java.util.ArrayList;
import java.util.List;

public interface SkypePresenter extends BasePresenter<SkypePresenter.SkypeView> {

    /**
     * 服务注册
     */
    void registerService();

    void createConferenceNew(ArrayList<String> userEmpIdList, ArrayList<String> userAddressList);

    void addInvitation(ArrayList<String> userEmpIdList, ArrayList<String> userAddressList, String password, String skypeMeetId, String url);

    /**
     * 拉取会议列表
     */
    void getMeetHistoryList();

    interface SkypeView extends BaseView {

        Context getViewContext();

        /**
         * 开启进度框
         */
        void showProgress();

        /**
         * 关闭进度框
         */
        void dismissProgress();

        /**
         * 显示toast
         *
         * @param stringId
         */
        void showToast(@StringRes int stringId);

        /**
         * 分享
         * @param userEmpIdList
         * @param skypeMeetId
         */
        void share(List<String> userEmpIdList, String skypeMeetId);

        /**
         * 加入会议
         * @param skypeMeetId
         */
        void toMeeting(String skypeMeetId);

        /**
         * The implementation calls this once audio and camera access is granted.
         */
        void checkNetwork();

        /**
         * Receives the fetched meeting list; the implementation calls it only when the response
         * reports success.
         */
        void updateList(List<SkypeItemBean> data);
    }
}
