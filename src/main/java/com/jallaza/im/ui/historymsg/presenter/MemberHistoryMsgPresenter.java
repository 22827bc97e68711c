package com.jallaza.im.ui.historymsg.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.ui.search.bean.SearchResult;

import java.util.List;

public interface MemberHistoryMsgPresenter extends BasePresenter<MemberHistoryMsgPresenter.MemberHistoryMsgView> {

    /**
     * Loads one member's messages in a session; they arrive through MemberHistoryMsgView.updateView.
     */
    void searcMemberhHistoryMsg(String sessionId, String empId);

    interface MemberHistoryMsgView extends BaseView {
        void updateView(List<SearchResult> datas);
    }
}
