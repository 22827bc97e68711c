/*
 * Presenter that forwards org-tree lookups to a SelectUseCase and keeps no view state.
 */
package com.ixvenor.eop.module.contact.presenter;

import com.briroza.platform.common.module.selector.domain.SelectUseCase;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;

import java.util.List;

public class ContactSecondPresenterIplm implements ContactSecondPresenter {

    private ContactSecondView mView;

    private SelectUseCase mSelectUseCase = new SelectUseCase();

    /**
     * Registration is a no-op, so mView is never assigned and no callbacks reach the view.
     */
    @Override
    public void register(ContactSecondView view) {

    }

    @Override
    public void unregister(ContactSecondView view) {

    }

    @Override
    public Observable<List<Node>> nextLevelRX(String com, int source) {
        return mSelectUseCase.nextNodesRX(com,source);
    }
}
