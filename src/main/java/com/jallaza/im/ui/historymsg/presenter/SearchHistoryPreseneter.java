/*
 * Declares the contract between the history-search presenter and its view. The presenter takes a
 * keyword and a session id, and the view receives the matching search results.
 */
package com.jallaza.im.ui.historymsg.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.ui.search.bean.SearchResult;

import java.util.List;

public interface SearchHistoryPreseneter extends BasePresenter<SearchHistoryPreseneter.SearchHistoryView> {

    void searchHistoryMsg(String keyword,String sessionId);
    interface SearchHistoryView extends BaseView{
        void updateViewForSearchResult(List<SearchResult> mSearchResults);
    }
}
