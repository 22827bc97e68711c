/*
 * Produces a group invitation QR code and lets the user save or share it. getQRcode asks the
 * server for an identifier for the group. getQRcodeBitmap then builds an app-download link
 * carrying the group id, the current emp id and that identifier, and encodes it on an IO thread.
 * Saving and sharing both write the bitmap off the main thread and report back on it. register
 * must be called first to create the use case, which unregister sets back to null while cancelling
 * pending work.
 */
package com.jallaza.im.ui.group.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.scan.scanBGA.QRCodeEncoder;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QRCodePresenterImpl implements QRCodePresenter {
    
    private static final String TAG = "QRCodePresenterImpl";
    
    /**
     * QR edge length in dp, converted to pixels before encoding.
     */
    private static final int DEFAULT_SIZE_QRCODE = 260;
    
    private final String CODE_SUCCESS = "success";
    
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private QRCodeView mView;
    
    @Override
    public void register(QRCodeView view) {
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        this.mView = view;
    }
    
    @Override
    public void unregister(QRCodeView view) {
        cloudDiskUserCase = null;
        compositeDisposable.clear();
    }
    
    @Override
    public void getQRcode(String groupId, boolean isTempQR) {
        // An empty group id does nothing, not even an error message.
        if (!TextUtils.isEmpty(groupId)) {
            if (SDKCoreProxy.getInstance().isLoginIM()) {
                Disposable rx = cloudDiskUserCase.getQRcodeRx(groupId, isTempQR)
                        .subscribe(baseResponse -> {
                            String code = baseResponse.getCode();
                            // The code is lowercased first, so any letter case of success is
                            // accepted; any other code shows the creation-failure message.
                            if (!TextUtils.isEmpty(code) && CODE_SUCCESS.equals(code.toLowerCase())) {
                                // The returned data becomes the uuid query parameter of the
                                // encoded link.
                                String filePath = baseResponse.getData();
                                /**
                                 * 解析参数，生成二维码
                                 */
                                getQRcodeBitmap(filePath, groupId);
                            } else {
                                mView.showError(mView.getAppContext().getResources().getString(R.string.qrcode_great_fail));
                            }
                        }, throwable -> {
                            mView.showError(mView.getAppContext().getResources().getString(R.string.qrcode_great_fail));
                            XLog.e(TAG, throwable.getMessage());
                        });
                compositeDisposable.add(rx);
            } else {
                mView.showError(mView.getAppContext().getResources().getString(R.string.qrcode_great_fail));
            }
        }
    }
    
    private void getQRcodeBitmap(String filePath, String groupId) {
        final UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        // Example: with group g1, emp id e1 and data u1, the link is the download URL followed by
        // ?groupId=g1&empId=e1&uuid=u1, with each value inserted as given.
        String downloadApp = ServerConfig.getAppDownloadUrl() + "?" + "groupId" + "=" + groupId + "&" + "empId" + "=" + userInfo.getEmpId() + "&" + "uuid" + "=" + filePath;
        
        // The size is computed on the calling thread from the view's context, before the IO work
        // starts.
        int size = ScreenUtils.dp2px(mView.getAppContext(), DEFAULT_SIZE_QRCODE);
        Disposable disposable = Observable.create((ObservableOnSubscribe<Bitmap>) e -> e.onNext(QRCodeEncoder.syncEncodeQRCode(downloadApp, size, Color.BLACK)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> mView.showQR(bitmap), e -> XLog.e(TAG, e));
        compositeDisposable.add(disposable);
        
    }
    
    @Override
    public void saveBitmapToSDCard(Bitmap bitmap) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // The false flag is the only difference from shareQR. The returned path is ignored
                // and only a toast is shown.
                e.onNext(BitmapUtil.saveBitmapToSDCard(bitmap, false));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {
                        mView.showToast();
                    }
                }, e -> XLog.e(TAG, e.getMessage()));
        compositeDisposable.add(disposable);
    }
    
    @Override
    public void shareQR(final Bitmap bitmap) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // Same save as saveBitmapToSDCard but with true, and the returned path goes to the
                // view's share action.
                e.onNext(BitmapUtil.saveBitmapToSDCard(bitmap, true));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {
                        mView.startShare(path);
                    }
                }, e -> XLog.e(TAG, e.getMessage()));
        compositeDisposable.add(disposable);
    }
}
