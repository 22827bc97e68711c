/*
 * Runs QR-code encoding, bitmap saving and image sending on the RxJava io scheduler, then delivers
 * each result to the registered view on the Android main thread. register must run before any
 * other call, because it creates the CompositeDisposable that every task is added to and the
 * SendMessageUserCase that share uses. unregister clears those tasks and drops the view, so
 * callbacks that have not yet run are not delivered. Failures are logged, and only share also
 * reports them to the view.
 */
package com.ixvenor.eop.module.qrcode;

import android.graphics.Bitmap;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.briroza.platform.common.scan.scanBGA.QRCodeEncoder;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class MyQRcodePresenterIplm implements MyQRcodePresenter {

    private static final String TAG = "MyQRcodePresenterIplm";
    private MyQRcodePresenter.MyQRcodeView mMyQRcodeView;
    private CompositeDisposable compositeDisposable;

    private SendMessageUserCase mUserCase;

    @Override
    public void register(MyQRcodePresenter.MyQRcodeView MyQRcodeView) {
        compositeDisposable = new CompositeDisposable();
        this.mMyQRcodeView = MyQRcodeView;
        mUserCase = new SendMessageUserCase();
    }

    @Override
    public void unregister(MyQRcodePresenter.MyQRcodeView MyQRcodeView) {
        // Disposing pending tasks here stops their main-thread callbacks from running against the
        // view that is set to null below. clear, unlike dispose, leaves the container usable, so
        // later calls can still add to it.
        compositeDisposable.clear();
        mMyQRcodeView = null;
    }

    @Override
    public void saveBitmapToSDCard(Bitmap map) {
        // The value returned by BitmapUtil is not used. Any emission shows the success string,
        // which is passed through showError as a plain message.
        Disposable subscribe = Observable.create(e ->
                e.onNext(BitmapUtil.saveBitmapToSDCard(map, false))
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                results -> {
                    mMyQRcodeView.showError(mMyQRcodeView.getContext().getResources().getString(R.string.my_save_success));
                }
                , throwable -> {
                    XLog.e(TAG, throwable.getMessage());
                }
        );
        compositeDisposable.add(subscribe);
    }

    @Override
    public void saveBitmap(Bitmap srcBitmap, String targetFilePath) {
        // Saves to the given path on the io thread and passes the string that BitmapUtil returns
        // to the view's forward method.
        Disposable subscribe = Single.create((SingleOnSubscribe<String>) singleEmitter ->
                singleEmitter.onSuccess(BitmapUtil.saveBitmapToSDCard(srcBitmap, targetFilePath))
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> mMyQRcodeView.forward(s),
                        throwable -> {
                            XLog.e(TAG, throwable.getMessage());
                        });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void share(String imgLocalPath, String receiverFriendId) {
        // realSendImageMessage runs on the io thread with the friend id and the local path. Its
        // result is only logged below.
        Disposable subscribe = Observable.create(e ->
                e.onNext(mUserCase.realSendImageMessage(receiverFriendId, imgLocalPath))
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                s -> {
                    XLog.d(TAG, "==s=" + s);
                    // The success text comes from the oaapp resource class, while the save message
                    // above uses the im resource class.
                    mMyQRcodeView.showError(mMyQRcodeView.getContext().getString(com.jallaza.oaapp.R.string.eop_code_share_success));
                    // The shared image is deleted once the send finishes, whether it emits or fails.
                    File file = new File(imgLocalPath);
                    file.delete();
                }
                , throwable -> {
                    XLog.e(TAG, throwable.getMessage());
                    // Unlike the other tasks, a failed send is shown to the user, using the
                    // exception's message text.
                    mMyQRcodeView.showError(throwable.getMessage());
                    new File(imgLocalPath).delete();
                }
        );
        compositeDisposable.add(subscribe);
    }

    @Override
    public void getQRCode(String content, int width, int height) {
        // Encodes content into a bitmap of width by height pixels off the main thread. The view
        // receives the bitmap only if the encoder returns without throwing; otherwise the error is
        // only logged.
        Disposable subscribe = Observable.create((ObservableOnSubscribe<Bitmap>) e ->
                e.onNext(QRCodeEncoder.syncEncodeQRCodeWithStroke(
                        content, width, height))
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                bitmap -> {
                    mMyQRcodeView.showQRCode(bitmap);
                }
                , throwable -> {
                    XLog.e(TAG, throwable);
                }
        );
        compositeDisposable.add(subscribe);
    }
}
