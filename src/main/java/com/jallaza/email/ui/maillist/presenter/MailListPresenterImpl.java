/*
 * Drives the mail list by syncing messages from the server through MailUserCase on an IO thread
 * and reporting the outcome to the registered view on the main thread, while the view reads the
 * rows themselves from Realm through getMessages. The current folder and flag filter live in the
 * static Filter, and the per-folder page counters live in static maps, so both are shared by every
 * instance. The paging methods expect showFolder to have created counter entries for the current
 * folder id. Refresh and load-more each post a timeout that ends the view's spinner if the server
 * is slow. register attaches the view and starts listening for data-monitor events, and unregister
 * disposes every subscription, releases Realm and cancels a pending timeout.
 */
package com.jallaza.email.ui.maillist.presenter;

import android.content.Context;
import android.os.Handler;

import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.response.FoldersBean;
import com.jallaza.email.http.bean.response.EmailsBean;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.email.util.BackstageToFrontListener;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailListPresenterImpl implements MailListPresenter {

    private static final String TAG = MailListPresenterImpl.class.getSimpleName();

    /**
     * In star-filter mode, starPager counts the pages of 20 loaded so far. Refresh resets it to
     * this value.
     */
    private static final int STAR_DEFAULT_PAGE = 1;
    /**
     * These are delays in milliseconds after which the view is told a load or refresh finished,
     * even if no response has come.
     */
    private static final long LOAD_TIME_OUT = 3 * 1000;
    private static final long REFERESH_TIME_OUT = 4 * 1000;

    /**
     * Both maps are keyed by folder id and count pages of 20. pageShown limits how many rows
     * getShowNum allows, and pageSync counts the pages fetched from the server. Only pageSync is
     * rolled back when a load fails.
     */
    private static Map<String, Integer> pageShown = new HashMap<>();
    private static Map<String, Integer> pageSync = new HashMap<>();

    private MailListPresenter.View view;

    private int starPager = STAR_DEFAULT_PAGE;

    private Context mContext;
    private EWSRealmManager mRealmManager;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Handler mHandler = new Handler();
    /**
     * Holds the one pending timeout. A newer refresh or loadMore overwrites the reference, so a
     * response can cancel only the latest one.
     */
    private Runnable mRunnable;

    public MailListPresenterImpl(Context context, boolean isWork, UserInfo userInfo) {
        // Resets the static filter state for this account before any other call reads it.
        Filter.reset(isWork, userInfo);
        mContext = context;
        mRealmManager = new EWSRealmManager();
    }

    @Override
    public void referesh() {
        starPager = STAR_DEFAULT_PAGE;
        Disposable d = Single.create(
                (SingleOnSubscribe<MailResponse<EmailsBean>>)
                        e -> MailUserCase.syncEmails(Filter.getFolderId(), e, 1, 20, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.finishRefresh(response.isSuccess());
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                    }
                    if (!MailUserCase.checkFlagAndFolder()) {
                        // Re-fetches the whole loaded range as a single page, so it stays fresh
                        // after a refresh. For example, pageSync 3 gives page 1 of size 60.
                        if (pageSync.get(Filter.getFolderId()) > 1){
                            MailUserCase.syncEmails(Filter.getFolderId(), null, 1, pageSync.get(Filter.getFolderId()) * 20, true);
                        }
                    } else {
                        view.updateFlagFilter(true);
                    }
                }, e -> {
                    XLog.i(TAG, "[referesh] err:" + e);
                    view.finishRefresh(false);
                    if (MailUserCase.checkFlagAndFolder()) {
                        view.updateFlagFilter(false);
                    }
                });
        mCompositeDisposable.add(d);
        // If no response arrives within four seconds, the view is told the refresh succeeded so
        // the spinner stops. The request is then disposed, so a late response never reaches the
        // view.
        mRunnable = () -> {
            if (view != null) {
                view.finishRefresh(true);
                d.dispose();
                mCompositeDisposable.remove(d);
            }

        };
        mHandler.postDelayed(mRunnable, REFERESH_TIME_OUT);
    }

    @Override
    public void loadMore() {
        int pager, pageSize;
        if (MailUserCase.checkFlagAndFolder()) {
            pager = ++starPager;
            pageSize = 20;
        } else {
            // pageShown is advanced here and never rolled back. After a failure, getShowNum may
            // therefore allow one more page of rows than was synced.
            pageShown.put(Filter.getFolderId(), pageShown.get(Filter.getFolderId()) + 1);
            pageSync.put(Filter.getFolderId(), pageSync.get(Filter.getFolderId()) + 1);
            int pageWait =  pageSync.get(Filter.getFolderId());
            int newPageWait = pageWait;
            int newPageSize = 20;
            // re-split everything loaded so far into the largest page index that divides it evenly
            if (pageWait > 0 ) {
                // For example, pageWait 3 gives 60 rows. i=2 divides 60, so page 2 of size 30 is
                // requested. pageWait 2 gives page 1 of size 40. pageWait 4 skips i=3 because 80%3
                // is 2, and settles on page 2 of size 40. i=1 always divides, so a match is always
                // found once pageWait is 2 or more.
                for (int i = pageWait - 1; i >= 1; i--) {
                    if((pageWait * 20) % i == 0) {
                        newPageWait = i;
                        newPageSize = (pageWait * 20) / i;
                        break;
                    }
                }
            }
            pager = newPageWait;
            pageSize = newPageSize;
        }
        Disposable d = Single.create(
                (SingleOnSubscribe<MailResponse<EmailsBean>>)
                        e -> MailUserCase.syncEmails(Filter.getFolderId(), e, pager, pageSize, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A failed response undoes the starPager or pageSync increment, so the next
                    // loadMore asks for the same range again.
                    if (!response.isSuccess()) {
                        if (MailUserCase.checkFlagAndFolder()) {
                            starPager = starPager - 1;
                        } else {
                            pageSync.put(Filter.getFolderId(), pageSync.get(Filter.getFolderId()) - 1);
                        }
                    }
                    view.finishLoad(response.isSuccess());
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                    }
                    if (MailUserCase.checkFlagAndFolder()) {
                        view.updateFlagFilter(true);
                    }
                }, e -> {
                    XLog.i(TAG, "[loadMore] err:" + e);
                    // An error gets the same rollback as a failed response: pageSync outside flag
                    // mode, and starPager inside it.
                    if (!MailUserCase.checkFlagAndFolder()) {
                        pageSync.put(Filter.getFolderId(), pageSync.get(Filter.getFolderId()) - 1);
                    }
                    view.finishLoad(false);
                    if (MailUserCase.checkFlagAndFolder()) {
                        view.updateFlagFilter(false);
                        starPager = starPager - 1;
                    }
                });
        mCompositeDisposable.add(d);
        // After three seconds without a response, the load is reported as finished and the request
        // is disposed.
        mRunnable = () -> {
            if (view != null) {
                view.finishLoad(true);
                d.dispose();
                mCompositeDisposable.remove(d);
            }

        };
        mHandler.postDelayed(mRunnable, LOAD_TIME_OUT);
    }

    @Override
    public void quitSelectAll() {
        view.quitSelectAll();
    }

    @Override
    public void selectNumChanged(int selectNum, int totalNum) {
        view.selectNumChanged(selectNum, totalNum);
    }

    @Override
    public int getShowNum(int num) {
        int result;
        if (Filter.FilterFlag.FLAG_FILTER_STAR == Filter.getFlag()) {
            result = Math.min(num, starPager * 20);
        } else {
            result = Math.min(num, pageShown.get(Filter.getFolderId()) * 20);
        }
        if (view != null) {
            view.showNumChange(result);
        }

        return result;
    }

    @Override
    public void showFolder(String id, String name) {
        // The id "0" is replaced by the local inbox id only when that folder exists and is valid.
        // Otherwise "0" is kept as the key.
        if ("0".equals(id)) { //设置为收件箱的id
            EWSFolderModel inboxFolder = mRealmManager.getInboxFolder();
            if (inboxFolder != null && inboxFolder.isValid()) {
                id = inboxFolder.getId();
            }
        }

        // Counters start at 1 only for ids not seen before, so returning to a folder keeps its
        // earlier page counts.
        if (!pageSync.containsKey(id)) {
            pageSync.put(id, 1);
        }
        if (!pageShown.containsKey(id)) {
            pageShown.put(id, 1);
        }
        Filter.setFolderId(id);
        Filter.setFolderName(name);
        view.updateFilter(true);
    }

    @Override
    public void setFilter(Filter.FilterFlag flag) {
        Filter.setFlag(flag);
    }

    @Override
    public int getSyncPage() {
        // Reads the current folder's pageSync entry, which showFolder must have created.
        return pageSync.get(Filter.getFolderId());
    }

    @Override
    public OrderedRealmCollection<EWSMessageModel> getMessages() {
        return mRealmManager.getMessages(Filter.getFolderId());
    }

    @Override
    public Single<RealmResults<EWSFolderModel>> getFolders(int folderType) {
        return mRealmManager.getFoldersAsync(folderType);
    }

    @Override
    public RealmResults<EWSFolderModel> getAllFolders() {
        return mRealmManager.getAllFoldersAsync();
    }

    @Override
    public Single<EWSFolderModel> getFolderByIdentifier(long folderIdentifier) {
        return mRealmManager.getFolderByIdentifier(folderIdentifier);
    }

    @Override
    public void deleteMessages(EWSMessageModel... messages) {
        List<String> ids = new ArrayList<>();
        for (EWSMessageModel message : messages) {
            ids.add(message.getId());
        }
        mRealmManager.deleteMessageById(ids.toArray(new String[0]));
        MailUserCase.delete(ids, Filter.getFolderId());
    }

    @Override
    public void setStateSeen(boolean isRead, EWSMessageModel... messages) {
        List<String> ids = new ArrayList<>();
        for (EWSMessageModel message : messages) {
            ids.add(message.getId());
        }
        mRealmManager.setRead(isRead, ids.toArray(new String[0]));
        MailUserCase.batchRead(ids, isRead);
    }

    @Override
    public void setStar(String messageId, boolean isStared) {
        // The local star changes only after the server reports success. A toast is shown for
        // success, failure and error alike.
        Disposable d = MailUserCase.starSetting(messageId, isStared)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        mRealmManager.setStar(messageId, isStared);
                    }
                    ToastUtils.showToast(getStarToastTv(isStared, response.isSuccess()));
                    XLog.i(TAG, "[starSetting]" + response.getMessage() + " " + response.getData());
                }, e -> {
                    XLog.e(TAG, e);
                    ToastUtils.showToast(getStarToastTv(isStared, false));
                });
        mCompositeDisposable.add(d);
    }

    @Override
    public void showFolderLoadDialog() {
        // Runs only while the stored flag is true, and it defaults to true. The flag is cleared
        // only on success, so after a failure the next call syncs again.
        boolean isClear = MFSPHelper.getBoolean("clearfoldernew", true);
        if (isClear) {
            CommonDialogUtil.createLoadingDialog(mContext, false);
            MailUserCase.syncAllFoldersRX()
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            XLog.i(TAG, "success " + response.getData().size());
                            EWSRealmManager mRealmManager = new EWSRealmManager();
                            // Deletes every local folder before inserting the fresh list. Folders
                            // whose display name is in FOLDER_FILTER are skipped, and the other
                            // manager is released once inserting is done.
                            this.mRealmManager.detetedAllFolders();
                            MFSPHelper.setBoolean("clearfoldernew", false);
                            for (FoldersBean folder : response.getData()) {
                                if (MailUserCase.FOLDER_FILTER.contains(folder.getDisplayName())) {
                                    continue;
                                }
                                mRealmManager.insertFolder1(folder);
                            }
                            mRealmManager.release();
                            CommonDialogUtil.closeLoadingDialog(mContext);
                        } else {
                            XLog.e(TAG, "[syncAllFolders] failed." + response.getMessage());
                            CommonDialogUtil.closeLoadingDialog(mContext);
                        }
                    }, e -> {
                        XLog.e(TAG, "[syncAllFolders] err:" + e);
                        CommonDialogUtil.closeLoadingDialog(mContext);
                    });
        }
    }

    /**
     * Chooses one of four strings from star or unstar crossed with success or failure.
     */
    private String getStarToastTv(boolean isStared, boolean isSuccess) {
        if (isSuccess && isStared) {
            return mContext.getString(R.string.maillist_start_success);
        } else if (!isSuccess && isStared) {
            return mContext.getString(R.string.maillist_start_fail);
        } else if (isSuccess && !isStared) {
            return mContext.getString(R.string.maillist_unstart_success);
        }
        return mContext.getString(R.string.maillist_unstart_fail);
    }

    @Override
    public int getInboxUnreadCnt() {
        return mRealmManager.getInboxUnreadCnt();
    }


    @Override
    public void setAllSeen() {
        CommonDialogUtil.createLoadingDialog(mContext, false);
        Disposable d = Single.create(
                (SingleOnSubscribe<Boolean>)
                        e -> MailUserCase.batchAllRead(e, Filter.getFolderId(), false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    if (result) {
                        XLog.i(TAG, "setallseen success");
                        view.updateFilter(true);
                        ToastUtils.showToast(mContext.getResources().getString(R.string.set_success));
                    } else {
                        XLog.i(TAG, "setallseen failed");
                        ToastUtils.showToast(mContext.getResources().getString(R.string.set_failed));
                    }
                }, e -> {
                    XLog.e(TAG, "[setAllSeen]" + e);
                    CommonDialogUtil.closeLoadingDialog(mContext);
                });
        mCompositeDisposable.add(d);
    }

    @Override
    public void setAllDelete() {
        CommonDialogUtil.createLoadingDialog(mContext, false);
        Disposable d = Single.create(
                (SingleOnSubscribe<Boolean>)
                        e -> MailUserCase.emptyFolder(e, Filter.getFolderId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    if (result) {
                        XLog.i(TAG, "setAllDelete success");
                        view.updateFilter(true);
                        ToastUtils.showToast(mContext.getResources().getString(R.string.set_success));
                    } else {
                        XLog.i(TAG, "setAllDelete failed");
                        ToastUtils.showToast(mContext.getResources().getString(R.string.set_failed));
                    }
                }, e -> {
                    XLog.e(TAG, "[setAllDelete]" + e);
                    CommonDialogUtil.closeLoadingDialog(mContext);
                });
        mCompositeDisposable.add(d);
    }

    @Override
    public void register(View view) {
        this.view = view;
        initMonitor();
    }

    private void initMonitor() {
        // Each event from the data monitor reloads the list through updateFilter(true).
        Disposable disposable = BackstageToFrontListener.getInstance().getDataMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    view.updateFilter(true);
                }, e -> XLog.e(TAG, e));
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unregister(View view) {
        // clear() disposes the current subscriptions and leaves the container usable for a later
        // register. Removing the timeout keeps a late runnable from touching a detached view.
        mCompositeDisposable.clear();
        mRealmManager.release();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        this.view = null;
    }
}
