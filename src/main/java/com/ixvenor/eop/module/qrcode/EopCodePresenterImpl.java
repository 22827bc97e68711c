/*
 * Runs the two background steps of code sharing: writing a bitmap to storage and sending the
 * stored image to a chat session. Each runs on the io scheduler and delivers its result on the
 * main thread. register must run before either call, because it creates the composite disposable,
 * the use case and the view reference they use. A saved file's path goes to the view's forward,
 * and a sent message brings a success toast. Failures are only logged.
 */
package com.ixvenor.eop.module.qrcode;

import android.graphics.Bitmap;

import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EopCodePresenterImpl implements EopCodePresenter {

    private static final String TAG = "EopCodePresenterImpl";
    private SendMessageUserCase mUserCase;
    private CompositeDisposable compositeDisposable;
    private EopCodeView mView;

    @Override
    public void register(EopCodeView v) {
        compositeDisposable = new CompositeDisposable();
        mUserCase = new SendMessageUserCase();
        mView = v;
    }

    @Override
    public void unregister(EopCodeView v) {
        // Disposes any pending save or send so their callbacks no longer reach the view.
        compositeDisposable.clear();
    }

    @Override
    public void saveBitmap(Bitmap bm, String bitName) {
        // The path returned by BitmapUtil becomes the single success value, and forward is called
        // with it only when the save does not throw.
        Disposable disposable = Single.create((SingleEmitter<String> e) -> {
            e.onSuccess(BitmapUtil.saveBitmapToSDCard(bm, bitName));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> mView.forward(s), throwable -> XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void share(String path, String sessionId) {
        // Emits the one id returned by realSendImageMessage and never completes; the success toast
        // fires on that single onNext.
        Disposable disposable = Observable.create( (ObservableEmitter<Long> e) ->  {
                    e.onNext(mUserCase.realSendImageMessage(sessionId, path));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    XLog.d(TAG,"=="+"s=" +  aLong);
                    mView.showToast(R.string.eop_code_share_success);
                }, throwable -> {
                    XLog.e(TAG, throwable.getMessage());
                });
        compositeDisposable.add(disposable);
    }
}
