/*
 * Runs paged email searches off the main thread and feeds the results to a registered view.
 * register must be called first, since it sets the view reference and creates the disposable
 * container that search and unregister use. Each search records a statistics event, shows a
 * loading dialog and calls MailUserCase.search on an IO thread. The response is handled on the
 * main thread, where the dialog is closed and the code chooses between the empty state, new rows
 * and end-of-list.
 */
package com.jallaza.email.ui.searchEmail.presenter;

import com.jallaza.email.constant.Filter;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.bean.response.EmailsBean;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.email.ui.searchEmail.SearchType;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchEmailPagerPresenterIplm implements SearchEmailPagerPresenter {

    private final String TAG = SearchEmailPagerPresenterIplm.class.getSimpleName();

    private SearchEmailPagerView mView;
    private CompositeDisposable mDisposable;
    /**
     * Expected batch size: a batch with fewer rows than this is taken as the last one.
     */
    private static final int DEFAULTROW = 20;

    @Override
    public void register(SearchEmailPagerView view) {
        mDisposable = new CompositeDisposable();
        mView = view;
    }

    @Override
    public void unregister(SearchEmailPagerView searchEmailListView) {
        // Disposes pending searches so their callbacks stop; the view reference itself is kept.
        mDisposable.clear();
    }

    @Override
    public void search(String folderId, SearchType searchType, String key, int row, boolean isDelete) {
        //email_search
        BaiduStatistics.onEvent(mView.getContext(), "email_search", "邮件-搜索");
        CommonDialogUtil.createLoadingDialog(mView.getContext(), false);
        // MailUserCase.search receives the emitter, and the callbacks below run only once it
        // signals a response or an error.
        Disposable disposable = Single.create((SingleOnSubscribe<MailResponse<EmailsBean>>) emitter -> MailUserCase.search(folderId, searchType, key, row, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emailsBeanInfo -> {
                    CommonDialogUtil.closeCommonDialog(mView.getContext());
                    boolean success = emailsBeanInfo.isSuccess();
                    mView.finishLoad(success);
                    mView.updateStatus(success);
                    if (success) {
                        List<EmailItemBean> datas = emailsBeanInfo.getData().getRows();
                        int length = datas == null ? 0 : datas.size();
                        // row == 1 is the first request, where no rows means the empty state; on
                        // later requests an empty result leaves the list as it is.
                        if (row == 1) {
                            if (datas == null || length <= 0) {
                                mView.showEmpty();
                            } else {
                                mView.updateSearchEmails(datas, isDelete);
                                // For example, 12 rows is under 20, so load-more ends; exactly 20
                                // rows keeps it open.
                                if (length < DEFAULTROW) {
                                    mView.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (datas != null && length > 0) {
                                mView.updateSearchEmails(datas, isDelete);
                                if (length < DEFAULTROW) {
                                    mView.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        // On an unsuccessful response the view has already been told
                        // finishLoad(false), so only the message is logged.
                        XLog.e(TAG, emailsBeanInfo.getMessage());
                    }
                }, throwable -> {
                    CommonDialogUtil.closeCommonDialog(mView.getContext());
                    XLog.e(TAG, throwable);
                    mView.finishLoad(false);
                    mView.updateStatus(false);
                });
        mDisposable.add(disposable);
    }
}
