/*
 * Loads the user's groups for the list screen. register builds a GroupUserCase from the view's
 * activity context, getGroups pushes stored groups to the view, and syncAllGroup re-reads them
 * once the remote query emits. register must run first, since it creates both the use case and the
 * disposable container.
 */
package com.jallaza.im.ui.group.presenter;

import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GroupListPresenterImpl implements GroupListPresenter {

    private GroupUserCase groupUserCase;
    private CompositeDisposable compositeDisposable;
    private GroupListView mView;

    @Override
    public void register(GroupListView mView) {
        this.mView = mView;
        groupUserCase  = new GroupUserCase(mView.getActivityContext());
        // A new container is created on each register, so a presenter reused after unregister
        // starts with an empty one.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(GroupListView view) {
        compositeDisposable.clear();
    }

    @Override
    public void getGroups() {
        Disposable disposable = groupUserCase.getLocalGroupsRx()
                .subscribe(groupList -> mView.setGroups(groupList),  XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void syncAllGroup() {
        // The list emitted by the sync is ignored, and the view is refilled from the local read in
        // getGroups. Errors are only logged.
        Disposable disposable = groupUserCase.queryOwnGroupsRx()
                .subscribe(list -> getGroups(),  XLog::e);
        compositeDisposable.add(disposable);
    }
}
