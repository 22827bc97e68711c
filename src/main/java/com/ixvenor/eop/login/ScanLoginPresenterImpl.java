/*
 * Confirms a scanned QR login. register stores the view and creates the disposable set, and
 * scanLogin depends on that set, so register must run first. The request runs on an io thread and
 * its answer comes back on the main thread, where every outcome closes the screen with a tip.
 * unregister cancels a pending request.
 */
package com.ixvenor.eop.login;

import com.briroza.platform.common.service.DeviceService;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.jallaza.oaapp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the scanned sign to the server's loginByQR and reports the answer to the screen.
 */
public class ScanLoginPresenterImpl implements ScanLoginPresenter {
    private static final String TAG = "ScanLoginPresenterImpl";
    private ScanLoginView mView;
    private CompositeDisposable mDisposables;

    @Override
    public void register(ScanLoginView view) {
        mView = view;
        // A new set is created for each registration; clear in unregister cancels its requests.
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void unregister(ScanLoginView view) {
        mDisposables.clear();
    }

    @Override
    public void scanLogin(String unqueSign) {
        Map<String, String> params = new HashMap<>();
        // The server reads the scanned sign under the key uniqueSignKey.
        params.put("uniqueSignKey", unqueSign);
        mDisposables.add(ServiceFactory.create(DeviceService.class).scanLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success shows a fixed local string; a refusal shows the server's own
                    // message.
                    if (response.isSussess()) {
                        mView.finishActivity(com.briroza.platform.common.application.BaseApplication.getInstance()
                                .getString(R.string.scan_login_success));
                    } else {
                        mView.finishActivity(response.getMessage());
                    }
                }, e -> {
                    // Any request error is logged and reported as the generic network error, which
                    // still closes the screen.
                    XLog.e(TAG, e);
                    mView.finishActivity(com.briroza.platform.common.application.BaseApplication.getInstance()
                            .getString(com.jallaza.im.R.string.net_error));
                }));
    }
}
