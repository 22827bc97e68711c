/*
 * Implements the picture preview presenter by running each request as an RxJava pipeline and
 * handing the outcome to the registered view. register must come before any request, because it
 * stores the view and creates the message use case; unregister clears the tracked subscriptions
 * and drops the view. Saving and QR decoding run on the io scheduler and report on the main
 * thread. The error handler of each pipeline only logs the message.
 */
package com.jallaza.im.preview.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.ui.chatting.usercase.chatting.LocalMessageUserCase;
import com.briroza.platform.common.scan.scanBGA.QRCodeDecoder;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PrePicturePresenterImpl implements PrePicturePresenter {

    private static final String TAG = "PrePicturePresenterImpl";
    private PrePictureView mPrePictureView;
    /**
     * Holds the subscriptions from saving and decoding so that unregister can dispose them
     * together with clear().
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private LocalMessageUserCase mLocalMessageUserCase;

    @Override
    public void register(PrePictureView prePictureView) {
        mPrePictureView = prePictureView;
        mLocalMessageUserCase = new LocalMessageUserCase();
    }

    @Override
    public void unregister(PrePictureView prePictureView) {
        //清理订阅
        mDisposables.clear();
        //置空View
        mPrePictureView = null;
    }

    @Override
    public void getPictureMessage(String chatSessionId) {
        // No scheduler is applied here, so the callback runs on whatever thread the use case's
        // observable emits on.
        mLocalMessageUserCase.queryPictureMessage(chatSessionId)
                .subscribe(messageBeanList -> mPrePictureView.refreshViewPage(messageBeanList)
                        , throwable -> {
                            XLog.e(TAG, throwable.getMessage());
                        });
    }

    @Override
    public void saveBitmapToSDCard(Bitmap bitmap) {
        Disposable disposable = Observable.create(observableEmitter -> {
                    // The save's return value is emitted only to trigger the toast; the subscriber
                    // ignores it.
                    observableEmitter.onNext(BitmapUtil.saveBitmapToSDCard(bitmap, false));
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPrePictureView.showToast();
                }, throwable -> {
                    XLog.e(TAG, throwable.getMessage());
                });
        mDisposables.add(disposable);
    }

    @Override
    public void decodeQR(Bitmap bitmap) {
        Disposable disposable = decodeQRRX(bitmap).subscribe(url -> {
            mPrePictureView.showIOSDialog(url);
        }, throwable -> {
            XLog.e(TAG, throwable.getMessage());
        });
        mDisposables.add(disposable);
    }

    private Observable<String> decodeQRRX(Bitmap bitmap) {
        return Observable.<String>create(observableEmitter -> {
            decodeQR(bitmap, observableEmitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or empty decode result becomes an empty string, because RxJava 2 rejects null in
     * onNext; the view then receives an empty dialog text instead of an error.
     */
    private void decodeQR(Bitmap bitmap, ObservableEmitter<String> observableEmitter) {
        String url = QRCodeDecoder.syncDecodeQRCode(bitmap);
        if (!TextUtils.isEmpty(url)) {
            observableEmitter.onNext(url);
        } else {
            observableEmitter.onNext("");
        }
    }
}
