/*
 * Implements the tree picker by turning Nodes into SelectUser objects and passing them to
 * SelectUseCase or the static SelectManager, which hold the current selection. register casts the
 * view to SelectView and subscribes to EventBus. getCompany only starts the load, and the company
 * node reaches the view later through onCompanyRefresh. The Selector given at construction
 * supplies the single-select flag and the member cap. unregister unsubscribes from EventBus but
 * keeps the view reference.
 */
package com.briroza.platform.common.module.selector.presenter;

import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.selector.domain.SelectUseCase;
import com.briroza.platform.common.module.selector.event.CompanyEvent;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPresenterImpl implements SelectPresenter {

    SelectUseCase mSelectUseCase = new SelectUseCase();

    Selector mSelector;

    SelectView mView;
    private AttentionUtils attentionUtils;

    public SelectPresenterImpl(Selector selector) {
        this.mSelector = selector;
        attentionUtils = AttentionUtils.getInstance();
    }

    @Override
    public void register(BaseView view) {
        // Throws ClassCastException if the view is not a SelectView; it must run before any method
        // that calls mView.
        mView = (SelectView) view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(BaseView view) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getSelectCount() {
        return mSelectUseCase.getSelectCount();
    }

    @Override
    public boolean selected(Node node) {
        // Only the employee id is filled in before the lookup.
        SelectUser user = new SelectUser();
        user.setEmpId(node.getEmpId());
        return mSelectUseCase.selected(user);
    }

    @Override
    public void select(Node node) {
        // Every display field the node carries is copied, so the selected user can be shown later
        // without the node.
        SelectUser user = new SelectUser();
        user.setEmpId(node.getEmpId());
        user.setDisplayName(node.getDisplayName());
        user.setAvatar(node.getAvatar());
        user.setEmail(node.getMail());
        user.setDepartment(node.getObjname());
        user.setUserId(node.getUserId());
        user.setAdName(node.getEmpAdname());
        user.setCnName(node.getEmpCname());
        user.setMobile(node.getMobile());
        // In single-select mode the shared selection is released before adding, so the new user
        // replaces the earlier choice, and the whole view is redrawn.
        if (mSelector.isSingleSelect()) {
            SelectManager.release();
            SelectManager.addSelect(user);
            mView.refresh();
        } else {
            SelectManager.addSelect(user);
        }
        // The count is read back from SelectManager after the change rather than tracked here.
        mView.refreshSum(SelectManager.getSelects().size());
    }

    @Override
    public void removeSelect(Node node) {
        SelectUser user = new SelectUser();
        user.setEmpId(node.getEmpId());
        // As with the selected check, only the employee id is set for removal.
        SelectManager.removeSelect(user);
        mView.refreshSum(SelectManager.getSelects().size());
    }

    @Override
    public boolean hasAttentions() {
        return attentionUtils.hasAttentions();
    }

    @Override
    public List<Node> getAttentions() {
        return mSelectUseCase.getAttentions();
    }

    @Override
    public void getCompany() {
        mSelectUseCase.getCompany();
    }

    @Override
    public List<Node> nextLevel(String parentId, int type) {
        return mSelectUseCase.nextNodes(parentId, type);
    }

    @Override
    public Observable<List<Node>> nextLevelRX(String parentId, int type) {
        return mSelectUseCase.nextNodesRX(parentId, type);
    }

    @Override
    public boolean isMe(String empId) {
        return mSelectUseCase.isMe(empId);
    }

    @Override
    public boolean canSelect(Node node) {
        SelectUser user = new SelectUser();
        user.setEmpId(node.getEmpId());
        return mSelectUseCase.canSelect(user);
    }

    @Override
    public boolean overLimit() {
        // Reaching the cap counts as over: with getMaxMembers returning 5 and 5 users selected,
        // this returns true.
        return getSelectCount() >= mSelector.getMaxMembers();
    }

    /**
     * Delivered on the main thread; failed loads are dropped, so the view gets no callback for
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyRefresh(CompanyEvent event) {
        if (event.isSuccess())
            mView.refreshCompany(event.getNode());
    }
}
