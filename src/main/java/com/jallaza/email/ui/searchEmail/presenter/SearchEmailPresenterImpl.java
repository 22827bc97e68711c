/*
 * Backs the search screen: getEmails only forwards the type and keyword to the view, while search
 * history is read from and written to MFSPHelper on an IO thread and delivered to the view on the
 * main thread. Stored history is kept oldest first and shown newest first, so reading and writing
 * each reverse the list. unregister drops the view, cancels pending work and releases the realm
 * manager.
 */
package com.jallaza.email.ui.searchEmail.presenter;

import android.support.annotation.NonNull;

import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.ui.searchEmail.SearchType;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class SearchEmailPresenterImpl implements SearchEmailPresenter {


    private SearchEmailView mView;
    private CompositeDisposable mCompositeDisposable;
    private EWSRealmManager mRealmManager;
    public static final String SEARCH_HISTORY = "search_history";
    private static SimpleDateFormat mFormate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public static final String TAG = "SearchEmailPresenterImpl";

    public SearchEmailPresenterImpl() {
        mCompositeDisposable = new CompositeDisposable();
        mRealmManager = new EWSRealmManager();
    }

    @Override
    public void register(SearchEmailView searchEmailView) {
        mView = searchEmailView;
    }

    @Override
    public void unregister(SearchEmailView searchEmailListView1) {
        // Pending history work is disposed right after, so its callbacks do not run against the
        // null view.
        mView = null;
        mCompositeDisposable.clear();
        mRealmManager.release();
    }

    @Override
    public void getEmails(SearchType searchType, String key) {
        mView.updateListView1(searchType, key);
    }

    @Override
    public void getHistory(String type) {
        Disposable disposable = Single.create((SingleOnSubscribe<List<String>>) emitter -> {
            List<String> searchhistory = getStrings();
            emitter.onSuccess(searchhistory);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringList -> {
                    mView.updateHistory(stringList);
                }, XLog::e);
        mCompositeDisposable.add(disposable);
    }

    @NonNull
    private List<String> getStrings() {
        //search_history
        List<String> searchhistory = MFSPHelper.getStringList(SEARCH_HISTORY);
        // Reverses the stored list, e.g. stored [a, b, c] is returned as [c, b, a].
        Collections.reverse(searchhistory);
        return searchhistory;
    }

    @Override
    public void setHistory(String type, List<String> history) {
        Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
            // Reverses the caller's list in place, turning display order back into stored order
            // before saving under type.
            Collections.reverse(history);
            MFSPHelper.setStringList(type, history);
            emitter.onSuccess("");
        })
                .map(s -> getStrings())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringList -> {
                    mView.updateHistory(stringList);
                }, XLog::e);
        mCompositeDisposable.add(disposable);

    }

}
