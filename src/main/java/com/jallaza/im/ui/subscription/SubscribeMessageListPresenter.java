/*
 * Contract between the subscription message list screen and its presenter: the view receives lists
 * of message beans, and the presenter loads that list and marks messages as read, either one
 * message at a time or for a whole session.
 */
package com.jallaza.im.ui.subscription;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;

import java.util.List;

public interface SubscribeMessageListPresenter extends BasePresenter<SubscribeMessageListPresenter.SubscribeMessageListView> {

    interface SubscribeMessageListView extends BaseView {
        void updateData(List<SubscribeMessageBean> data);
    }

    /**
     * 获取已阅读未读列表
     */
    void getSubscribMessageList();

    /**
     * 修改message未读状态
     */
    void updateReadState(Message message);
    /**
     * Overload that takes a session id instead of a single Message.
     */
    void updateReadState(String sessionId);
}
