/*
 * Fetches a news cookie for the signed-in user and keeps it in Global, with a copy persisted in
 * shared preferences. getCookie sends the login user's AD name and password through
 * NewsService.getOACookie on the io scheduler. It then hands the reply to saveCookie on the main
 * thread. Request errors are only logged.
 */
package com.ixvenor.eop.module.workbench.domain;

import android.text.TextUtils;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.workbench.service.NewsService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OANewsManager {

    private static final String TAG = "OANewsManager";

    /**
     * Account the news fragments send in place of the user's own AD name whenever
     * CommonHelper.isWorker() is true.
     */
    public static final String PUBLIC_AD_ACCOUNT = "appmeeting01";

    //获取cookie
    public static void getCookie() {
        Map<String, String> params = new HashMap<>();
        LoginInfo loginInfo = CommonHelper.getLoginConfig();
        String adName = loginInfo.getmUserInfo().getEmpAdname();
        String password = loginInfo.getPassword();
        params.put("username", adName);
        params.put("password", password);

        ServiceFactory.create(NewsService.class)
                .getOACookie(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            saveCookie(response);
                        },
                        throwable -> {
                            XLog.e(throwable);
                        });
    }

    /**
     * A successful reply with an empty cookie does not clear the session: the value saved earlier
     * under news_cookie is loaded back into Global instead, so Global and the preference hold the
     * same value after either branch.
     */
    private static void saveCookie(BaseResponse<String> response) {
        if (response.isSussess()) {
            String cookie = response.getData();
            XLog.d(TAG, "cookie received");
            if (!TextUtils.isEmpty(cookie)) {
                Global.setNewsCookie(cookie);
                MFSPHelper.setString("news_cookie", Global.getNewsCookie());
            } else {
                Global.setNewsCookie(MFSPHelper.getString("news_cookie"));
            }
        } else {
            XLog.e(TAG, response.getMessage());
        }
    }
}
