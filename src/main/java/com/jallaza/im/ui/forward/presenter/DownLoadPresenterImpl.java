/*
 * Downloads a video with a blocking loading dialog and tells the registered DownLoadView whether
 * to continue to forwarding. The dialog closes on both completion and error, and only completion
 * calls goToForward. clearListener disposes the current download.
 */
package com.jallaza.im.ui.forward.presenter;

import android.content.Context;

import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.usercase.VideoUserCase;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DownLoadPresenterImpl implements DownLoadPresenter {
    private Context mContext;
    private DownLoadView mView;
    private Disposable dwnldDisposable;

    public DownLoadPresenterImpl(Context context) {
        mContext = context;
    }


    @Override
    public void register(DownLoadView view) {
        mView = view;
    }

    @Override
    public void unregister(DownLoadView view) {
        mView = null;
    }

    @Override
    public void downLoad(String url, String args, String fullName) {
        CommonDialogUtil.createLoadingDialog(mContext, false);
        // Emitted files are ignored. The view is told only about completion or failure, and both
        // callbacks run on the main thread.
        dwnldDisposable = VideoUserCase.downloadVideoRx(url, args, fullName).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {

                }, throwable -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    mView.showError(mContext.getResources().getString(R.string.forward_down_load_fail));
                }, () -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    mView.goToForward();
                });


    }

    @Override
    public void clearListener(String tag) {
        // After disposal, neither the error nor the completion callback runs, so the dialog is not
        // closed from here.
        if (dwnldDisposable != null) {
            dwnldDisposable.dispose();
        }
    }
}
