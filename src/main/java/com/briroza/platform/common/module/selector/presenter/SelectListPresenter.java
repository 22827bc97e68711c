package com.briroza.platform.common.module.selector.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.selector.data.UserVO;

import java.util.List;

/**
 * Contract for the page listing the people picked so far, where entries can be removed.
 */
public interface SelectListPresenter extends BasePresenter<SelectListPresenter.View> {

    interface View extends BaseView {
        void refreshTitle();

        void showEmpty();
    }

    List<UserVO> getSelectList();

    void delSelect(UserVO vo);
}
