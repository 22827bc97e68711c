package com.ixvenor.eop.module.mine.activity;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.user.entities.UserDetailInfo;
import com.briroza.platform.common.module.user.entities.UserInfo;

/**
 * Presenter of the user info screen: loads the EHR details (grade, entry time, addresses...) of
 * the logged-in user.
 */
public interface UserInfoPresenter extends BasePresenter<UserInfoPresenter.UserInfoView> {

    interface UserInfoView extends BaseView {
        void showSuccessData(UserDetailInfo userDetailInfo);

        void dismissDialog();
    }

    void getUserInfo(UserInfo userInfo);
}
