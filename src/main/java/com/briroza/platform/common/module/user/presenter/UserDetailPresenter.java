package com.briroza.platform.common.module.user.presenter;

import android.app.Activity;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.user.entities.UserDetailBean;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;

/**
 * Contract of the person card: the person's positions from the local org database, the business
 * card (phones, signature) from the server, following, and call / mail / save-contact actions.
 */
public interface UserDetailPresenter extends BasePresenter<UserDetailPresenter.UserDetailView> {

    interface UserDetailView extends BaseView {
        /**
         * Every position of the person, main position first.
         */
        void refresh(List<UserInfo> userInfos);

        void refreshAttention(boolean isAttention);

        void updateBusiness(UserDetailBean userDetailBean);

        /**
         * Following failed (the follow limit is reached or the server refused).
         */
        void attentionFail();

        void showBusinessError();
    }

    void getUserInfo(String userId);

    void getUserInfoByEmpId(String empId);

    void getUserBusiness(List<UserInfo> userInfos);

    boolean isAttention(String empId);

    void addAttention(String empId);

    void delAttention(String empId);

    void call(Activity activity, String number);

    void sendEmail(Activity activity, String mail);

    void saveContact(Activity activity, UserInfo userInfo, String mobile);
}
