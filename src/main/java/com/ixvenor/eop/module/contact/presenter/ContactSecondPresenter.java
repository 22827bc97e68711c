/*
 * Narrow presenter contract whose only operation streams the child nodes of an org-tree level; its
 * view adds nothing to BaseView.
 */
package com.ixvenor.eop.module.contact.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;

import java.util.List;

public interface ContactSecondPresenter extends BasePresenter<ContactSecondPresenter.ContactSecondView> {
    Observable<List<Node>> nextLevelRX(String ps, int source);

    interface ContactSecondView extends BaseView {

    }
}
