/*
 * Declares the community presenter contract: its view adds nothing to BaseView, and its one query
 * returns the community list entries.
 */
package com.ixvenor.eop.module.find.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.user.entities.ConfigInfo;

import java.util.List;

public interface CommunityPresenter extends BasePresenter {
    interface CommunityView extends BaseView {

    }

    List<ConfigInfo.CommunityListBean> getCommunitys();
}
