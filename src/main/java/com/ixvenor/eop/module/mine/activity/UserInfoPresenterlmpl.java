/*
 * Loads a user's extra detail by employee id on the io scheduler and hands the result to the
 * registered view on the main thread. Each response first closes the view's loading dialog and
 * then reports either the data or an error message. Every subscription is held in one composite,
 * so unregister cancels pending requests and drops the view. register must come before
 * getUserInfo, or the callbacks have no view to call.
 */
package com.ixvenor.eop.module.mine.activity;

import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenterlmpl implements UserInfoPresenter {
    /**
     * Set by register and cleared by unregister; the callbacks in getUserInfo dereference it
     * without a check.
     */
    UserInfoView mUserInfoView;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    public void getUserInfo(UserInfo userInfo) {
        OaappService oaappService = ServiceFactory.create(OaappService.class);
        String empId = userInfo.getEmpId();
        // The request carries a single entry, "no", mapped to the employee id; a null id is put
        // as-is, since HashMap allows null values.
        Map<String, String> maps = new HashMap<>(1);
        maps.put("no", empId);
        Disposable disposable = oaappService.getUserInfo(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mUserInfoView.dismissDialog();
                    // Success needs both the flag and non-null data. A success flag with null data
                    // is reported as an error using the response message.
                    if (response.isSussess()&& response.getData() != null) {
                        mUserInfoView.showSuccessData(response.getData());
                    } else {
                        mUserInfoView.showError(response.getMessage());
                    }
                }, throwable -> {
                    mUserInfoView.dismissDialog();
                    // Network failures are logged and reported to the view.
                    XLog.e(throwable);
                    mUserInfoView.showError(throwable.getMessage());
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void register(UserInfoView view) {
        mUserInfoView = view;
    }

    @Override
    public void unregister(UserInfoView view) {
        mUserInfoView = null;
        // clear disposes pending requests so their callbacks never reach the nulled view. Unlike
        // dispose, it leaves the composite usable for later getUserInfo calls.
        compositeDisposable.clear();
    }
}
