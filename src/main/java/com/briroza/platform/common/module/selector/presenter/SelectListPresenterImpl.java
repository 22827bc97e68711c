/*
 * Turns the users held by a SelectListUseCase into UserVO rows for a list screen and removes rows
 * the user deletes. register must be called before getSelectList or delSelect, since both call
 * back into the stored view: getSelectList shows the empty state when no users come back, and
 * delSelect asks the view to refresh its title after a removal.
 */
package com.briroza.platform.common.module.selector.presenter;

import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.domain.SelectListUseCase;

import java.util.ArrayList;
import java.util.List;

public class SelectListPresenterImpl implements SelectListPresenter {

    SelectListUseCase mSelectListUseCase = new SelectListUseCase();

    View mView;

    @Override
    public void register(View mView) {
        this.mView = mView;
    }

    @Override
    public List<UserVO> getSelectList() {
        List<UserVO> list = new ArrayList<>();
        // Each SelectUser becomes one row, in the same order; the display name is used as the
        // title and the department as the content line.
        for (SelectUser user : mSelectListUseCase.getSelectUsers()) {
            UserVO vo = new UserVO();
            vo.setCnName(user.getCnName());
            vo.setTitle(user.getDisplayName());
            vo.setAvatar(user.getAvatar());
            vo.setContent(user.getDepartment());
            vo.setJobNumber(user.getEmpId());
            vo.setOutside(user.isOutsider());
            vo.setEmail(user.getEmail());
            list.add(vo);
        }
        // An empty result is still returned as an empty list, and the view is also told to show
        // its empty state.
        if (list.size() == 0) {
            mView.showEmpty();
        }
        return list;
    }

    @Override
    public void unregister(View view) {
    }

    @Override
    public void delSelect(UserVO vo) {
        // Only the employee id, email and outsider flag are carried into the SelectUser handed to
        // removeSelectUser; every other field stays unset.
        SelectUser user = new SelectUser();
        user.setEmpId(vo.getJobNumber());
        user.setEmail(vo.getEmail());
        user.setOutsider(vo.isOutside());
        mSelectListUseCase.removeSelectUser(user);
        mView.refreshTitle();
    }
}
