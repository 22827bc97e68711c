/*
 * Defines the contract between the search screen and its presenter. SearchView receives hint,
 * result-visibility, adapter and edit-field callbacks. The presenter side returns RxJava streams
 * of SearchResult rows for users, groups and chat records, opens the screen for a chosen row, and
 * records search history.
 */
package com.jallaza.im.ui.search.presenter;

import android.app.Activity;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.ui.search.bean.SearchResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public interface SearchPresenter extends BasePresenter<SearchPresenter.SearchView> {
    /**
     * The presenter receives this view in register and unregister; SearchPresenterImpl never
     * stores it and only starts or clears its own subscriptions there.
     */
    interface SearchView extends BaseView{

        void showSearchHint();

        void showSearchResult();

        void hideSearchResult();

        void updateAdapter(List<SearchResult> datas, String searchContent);

        void fillEdit(String name);
    }

    Observable<List<SearchResult>> searchAll(String content, boolean f1);

    Observable<List<SearchResult>> searchGroupAndMessage(String content);

    Observable<List<SearchResult>> searchUserAndMessage(String content);

    Observable<List<SearchResult>> searchUserAndGroup(String content);

    void jumpToConversationOrList(Activity activity, String searchContent, SearchResult searchResult, boolean withAddContact);

    Observable<List<SearchResult>> searchMore(String searchContent, String title, boolean isAllGroup, boolean fromNet);

    Observable<List<SearchResult>> searchOneMessageList(String searchContent, String sessionId, SearchResult searchResult);

    ObservableSource<List<SearchResult>> searchUserOnly(String searchContent, boolean showSelf, boolean includeNotOpen);

    ObservableSource<List<SearchResult>> searchLimitUser(String s, boolean includeRobot);

    void addSearchHistory(String searchContent);



}
