/*
 * Declares the contract for searching people by key and toggling them in the selection, with view
 * callbacks for results, an empty state, the selected count and clearing the search box.
 */
package com.briroza.platform.common.module.selector.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.selector.data.UserVO;

import java.util.List;

public interface SelectSearchPresenter extends BasePresenter<SelectSearchPresenter.View> {

    interface View extends BaseView {
        void refresh(List<UserVO> list);

        void showEmpty();

        void refreshSelectCount(int selectCount);

        void clearSearchText();

        void refresh();
    }

    void search(String key);

    void select(UserVO vo);

    void removeSelect(UserVO vo);

    int getSelectCount();

    boolean selected(UserVO vo);

    void refresh();

    boolean isMe(String empId);

    boolean canSelect(UserVO vo);

    boolean overLimit();
}
