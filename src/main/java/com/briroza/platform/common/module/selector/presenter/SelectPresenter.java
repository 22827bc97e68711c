/*
 * Declares the presenter contract for the org-tree picker: it tracks selected Nodes, loads
 * attentions and the company tree, fetches child nodes either synchronously or as an Observable,
 * and checks the self and member-limit rules.
 */
package com.briroza.platform.common.module.selector.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;

import java.util.List;

/**
 * 选人页面提供的,内部是使用 UseCase 和 Manager 的一套逻辑
 */
public interface SelectPresenter extends BasePresenter {

    /**
     * Callbacks the picker view receives: a full redraw, the new selected count, and a loaded
     * company root.
     */
    interface SelectView extends BaseView {
        void refresh();

        void refreshSum(int sum);

        void refreshCompany(Node node);
    }

    int getSelectCount();

    boolean selected(Node node);

    void select(Node node);

    void removeSelect(Node node);


    // 获取关注信息
    List<Node> getAttentions();

    // 获取机构
    void getCompany();

    // 获取下级节点,同步请求
    List<Node> nextLevel(String parentId, int type);

    // 获取下级节点, 异步请求
    Observable<List<Node>> nextLevelRX(String parentId, int type);

    // 判断是不是本人
    boolean isMe(String empId);

    boolean canSelect(Node node);

    // 是否超出上限
    boolean overLimit();

    boolean hasAttentions();
}
