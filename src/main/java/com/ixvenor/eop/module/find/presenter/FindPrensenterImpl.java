/*
 * Fetches find-screen data from the community server and hands it to the registered view, saving
 * each non-empty result through CommunityHelper so getFindDataLocal can show the last saved list.
 * Both remote calls build a Retrofit client on the community base URL, run on an IO thread and
 * deliver on the Android main thread. register must come before any load, because every callback
 * and getFindDataLocal call mFindView directly. unregister disposes pending subscriptions so their
 * callbacks stop reaching the view it releases.
 */
package com.ixvenor.eop.module.find.presenter;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.find.data.FindResponseBean;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FindPrensenterImpl implements FindPrensenter{
    private FindView mFindView;
    private final String TAG = FindPrensenterImpl.class.getSimpleName();
    /**
     * Collects every request subscription so unregister can cancel them together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void getFindData() {
        XLog.e(TAG,"getFindData");
        Map<String, String> params = new HashMap<>();
        // The version value is sent as lowercase text together with isMoreTopic set to 1.
        params.put("version", "learn".toLowerCase());
        params.put("isMoreTopic", "1");
        Disposable disposable = new Retrofit.Builder()
                .baseUrl(ServerConfig.getCommunityUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build()
                .create(OaappService.class)
                .getFindData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    XLog.e(TAG,"subscribe");
                    // An unsuccessful response and an empty data list both end in retry(true);
                    // only a non-empty list reaches the view.
                    if(response.isSussess() && response!=null) {
                        List<FindResponseBean> findData = response.getData();
                        if (findData != null && findData.size() > 0) {
                            // retry(false) resets the retry state before the view is marked loaded
                            // and given the list.
                            mFindView.retry(false);
                            mFindView.setHasLoaded();
                            mFindView.showFindData(findData);

                            // Saving after display writes the list to preferences as well as
                            // memory, so getFindDataLocal returns it later, even after the process
                            // restarts.
                            CommunityHelper.setFindList(findData);
                        }else {
                            mFindView.retry(true);
                        }
                    }else {
                        mFindView.retry(true);
                        XLog.e(TAG, response.getMessage());
                    }
                }, e -> {
                    // Network or parsing failures also ask the view to offer a retry.
                    XLog.e(TAG,e);
                    mFindView.retry(true);
                });
        mDisposable.add(disposable);
    }

    @Override
    public void getFindDataLocal() {
        // Gives the in-memory list, or on first use the one restored from preferences, which is
        // empty when nothing was saved; the view receives it even when empty.
        List<FindResponseBean> list = CommunityHelper.getmFindList();
        mFindView.showFindData(list);
    }

    @Override
    public void getHDdata() {
        Map<String, String> params = new HashMap<>(1);
        // The same getFindData endpoint is reused, here with only type set to "HD" instead of the
        // find parameters.
        params.put("type",  "hd".toUpperCase());
        Disposable disposable = new Retrofit.Builder()
                .baseUrl(ServerConfig.getCommunityUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build()
                .create(OaappService.class)
                .getFindData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the first entry of a successful, non-empty result is passed on;
                    // otherwise the message is logged and the view is left unchanged.
                    if(response.isSussess() && response.getData() != null && !response.getData().isEmpty()) {
                        mFindView.refreshHDData(response.getData().get(0));
                    }else {
                        XLog.e(TAG,response.getMessage());
                    }
                }, e -> {
                    XLog.e(e);
                });
        mDisposable.add(disposable);
    }

    @Override
    public void register(FindView findView) {
        // Stores the view that every callback and getFindDataLocal use.
        mFindView = findView;
    }

    @Override
    public void unregister(FindView findView) {
        // clear disposes pending requests but keeps the container usable, so the presenter can be
        // registered again and load anew.
        mDisposable.clear();
        mFindView = null;
    }
}
