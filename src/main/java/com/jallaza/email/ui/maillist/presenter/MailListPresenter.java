/*
 * Defines the contract between a mail-list screen and its presenter. The presenter pages messages
 * from the server with refresh and load-more, tracks the selected folder and flag filter, and
 * applies read, delete and star changes. The nested View receives callbacks when a refresh or load
 * finishes, when selection or shown counts change, and when the list must be re-rendered for a new
 * filter.
 */
package com.jallaza.email.ui.maillist.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.data.model.EWSMessageModel;

import io.reactivex.Single;
import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

public interface MailListPresenter extends BasePresenter<MailListPresenter.View> {

    void loadMore();

    void referesh();

    void quitSelectAll();

    void selectNumChanged(int selectNum, int totalNum);

    /**
     * The implementation caps num at the rows covered by the pages loaded so far, and also pushes
     * the result to the view.
     */
    int getShowNum(int num);

    void setFilter(Filter.FilterFlag flag);

    int getSyncPage();

    OrderedRealmCollection<EWSMessageModel> getMessages();

    Single<RealmResults<EWSFolderModel>> getFolders(int folderType);

    RealmResults<EWSFolderModel> getAllFolders();

    Single<EWSFolderModel> getFolderByIdentifier(long folderIdentifier);

    void setStateSeen(boolean isRead, EWSMessageModel... messages);

    void deleteMessages(EWSMessageModel... messages);

    void setStar(String messageId, boolean isStared);

    void showFolderLoadDialog();

    int getInboxUnreadCnt();

    void setAllSeen();

    void setAllDelete();

    void showFolder(String folderId, String name);

    interface View extends BaseView {

        void finishRefresh(boolean hasMore);

        void finishLoad(boolean hasMore);

        void update();

        void quitSelectAll();

        void selectNumChanged(int selectNum, int totalNum);

        void showNumChange(int showNum);

        void updateFilter(boolean init);

        void updateFlagFilter(boolean isFinish);

    }
}
