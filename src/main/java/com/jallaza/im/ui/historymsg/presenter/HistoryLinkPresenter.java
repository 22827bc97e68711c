package com.jallaza.im.ui.historymsg.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.ui.search.bean.SearchResult;

import java.util.List;

public interface HistoryLinkPresenter extends BasePresenter<HistoryLinkPresenter.HistoryLinkView> {

    /**
     * Loads the link messages of a session; they arrive through HistoryLinkView.updateView.
     */
    void searchHistoryLink(String sessionId);

    interface HistoryLinkView extends BaseView {
        void updateView(List<SearchResult> datas);
    }
}
