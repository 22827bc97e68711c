/*
 * Defines the contract for a paged email search: the presenter takes a registered view, runs
 * search for a folder, search type, keyword and row value, and reports back through the view's
 * load, status, list, empty and end-of-list callbacks.
 */
package com.jallaza.email.ui.searchEmail.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.ui.searchEmail.SearchType;

import java.util.List;

public interface SearchEmailPagerPresenter extends BasePresenter<SearchEmailPagerPresenter.SearchEmailPagerView> {

    void search(String folderId, SearchType searchType, String key, int row, boolean isDelete);

    interface SearchEmailPagerView extends BaseView {

        void finishLoad(boolean success);

        void updateSearchEmails(List<EmailItemBean> datas, boolean isClear);

        Context getContext();

        void updateStatus(boolean success);

        void finishLoadMoreWithNoMoreData();

        void showEmpty();
    }
}
