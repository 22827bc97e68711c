/*
 * Serves community entries from CommunityHelper's cache; register and unregister are empty, so
 * this presenter keeps no view or other state.
 */
package com.ixvenor.eop.module.find.presenter;

import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.user.entities.ConfigInfo;
import com.ixvenor.eop.module.find.util.CommunityHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityPresenterImpl implements CommunityPresenter {
    @Override
    public void register(BaseView view) {

    }

    @Override
    public void unregister(BaseView view) {

    }

    @Override
    public List<ConfigInfo.CommunityListBean> getCommunitys() {
        // Copying into a new list lets callers add or remove entries without changing the helper's
        // shared static list.
        List<ConfigInfo.CommunityListBean> list = new ArrayList<>();
        list.addAll(CommunityHelper.getCommonEntities());
        return list;
    }
}
