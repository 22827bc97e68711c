/*
 * Contract between the organization selector screen and its presenter, with one call that loads a
 * parent node's child organizations as a Single.
 */
package com.briroza.platform.common.module.orgselector.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Single;

import java.util.List;

public interface OrgSelectPresenter extends BasePresenter<OrgSelectPresenter.OrgSelectView> {

    /**
     * 获取组织数据
     *
     * @param parentId 父节点ID
     * @param level    level
     * @return 组织
     */
    Single<List<Node>> getNextNodes(String parentId, int level);

    interface OrgSelectView extends BaseView {

    }
}
