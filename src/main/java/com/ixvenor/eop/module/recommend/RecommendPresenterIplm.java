/*
 * Fetches one page of recommendation entries from OaappService on the io thread and reports the
 * outcome to the registered view on the main thread. Each request carries the page number, a fixed
 * page size of 10, a language code and the login token. register must be called before
 * getNextCommends, because most callbacks use the view without a null check.
 */
package com.ixvenor.eop.module.recommend;

import android.content.Context;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecommendPresenterIplm implements RecommendPresenter {

    private static final int PAGESIZE = 10;
    private RecommendView mRecommendView;
    private CompositeDisposable mCompositeDisposable;
    private Context mContext;

    public RecommendPresenterIplm(Context context) {
        mCompositeDisposable = new CompositeDisposable();
        mContext = context;
    }

    @Override
    public void register(RecommendView recommendView) {
        mRecommendView = recommendView;
    }

    @Override
    public void unregister(RecommendView recommendView) {
        // Only disposes pending requests; the view reference is kept.
        mCompositeDisposable.clear();
    }

    @Override
    public void getNextCommends(int pagerNo, boolean isRefresh) {

        String language;
        // A locale string such as en_US starts with en and is sent as en. Every other locale, such
        // as zh_CN, is sent as cn.
        if (Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())) {
            language = "en";
        } else {
            language = "cn";
        }
        // The map is sized for the four parameters added below.
        Map<String, String> request = new HashMap<>(4);
        request.put("pageNo", pagerNo + "");
        request.put("pageSize", PAGESIZE + "");
        request.put("language", language);
        request.put("token", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());

        Disposable disposable = ServiceFactory.create(OaappService.class).getNextCommends(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(commendsList -> {
                    boolean sussess = commendsList.isSussess();
                    // The spinner for the matching gesture is stopped first, using the server's
                    // success flag, before any data is handled.
                    if (isRefresh) {
                        mRecommendView.finishRefresh(sussess);
                    } else {
                        mRecommendView.finishLoad(sussess);
                    }
                    if (sussess) {
                        List<RecommendBean> data = commendsList.getData();
                        if (data != null && data.size() > 0) {
                            // Only the first element's label content is shown. If that list is
                            // null or empty, nothing is loaded and the view's page counter does
                            // not move.
                            List<RecommendBean.LabelContentBean> labelContent = data.get(0).getLabelContent();
                            if (labelContent != null && labelContent.size() > 0) {
                                if (mRecommendView != null) {
                                    mRecommendView.loadCommends(labelContent, pagerNo, isRefresh);
                                }
                            }
                        } else {
                            // A null or empty data list is treated as the end of the list.
                            mRecommendView.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        XLog.e(commendsList.getMessage());
                    }
                }, throwable -> {
                    // A network or parsing error stops the matching spinner as a failure and
                    // leaves the list unchanged.
                    if (isRefresh) {
                        mRecommendView.finishRefresh(false);
                    } else {
                        mRecommendView.finishLoad(false);
                    }
                    XLog.e(throwable);
                });
        mCompositeDisposable.add(disposable);

    }

}
