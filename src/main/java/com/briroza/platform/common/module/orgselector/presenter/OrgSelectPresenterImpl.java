/*
 * Presenter that passes child-organization requests straight to OrgSelectUserCase. register must
 * run before getNextNodes, because register creates the use case and getNextNodes calls it without
 * a null check.
 */
package com.briroza.platform.common.module.orgselector.presenter;

import com.briroza.platform.common.module.orgselector.domain.OrgSelectUserCase;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class OrgSelectPresenterImpl implements OrgSelectPresenter {
    private static final String TAG = "OrgSelectPresenterImpl";

    private OrgSelectView mView;

    private OrgSelectUserCase mUserCase;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void register(OrgSelectView view) {
        mView = view;
        mUserCase = new OrgSelectUserCase();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(OrgSelectView view) {
        mCompositeDisposable.clear();
    }

    @Override
    public Single<List<Node>> getNextNodes(String parentId, int level) {
        return mUserCase.nextNodesRX(parentId, level);
    }
}
