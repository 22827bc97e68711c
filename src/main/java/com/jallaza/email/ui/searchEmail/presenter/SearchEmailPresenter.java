/*
 * Contract for the search screen: getEmails passes a search type and keyword on to the view, while
 * getHistory and setHistory load and store past searches, which come back through updateHistory.
 */
package com.jallaza.email.ui.searchEmail.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.email.ui.searchEmail.SearchType;

import java.util.List;

public interface SearchEmailPresenter extends BasePresenter<SearchEmailPresenter.SearchEmailView> {


    void getEmails(SearchType type, String key);

    void getHistory(String type);

    void setHistory(String type, List<String> history);

    interface SearchEmailView extends BaseView {

        void updateListView1(SearchType searchType, String key);

        void updateHistory(List<String> history);
    }
}
