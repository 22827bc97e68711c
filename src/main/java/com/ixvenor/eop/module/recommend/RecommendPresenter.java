/*
 * Declares the contract between the recommendation list screen and its presenter. The presenter
 * fetches a page and reports back through the view's loading and finish callbacks.
 */
package com.ixvenor.eop.module.recommend;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.home.data.RecommendBean;

import java.util.List;

interface RecommendPresenter extends BasePresenter<RecommendPresenter.RecommendView> {
    interface RecommendView extends BaseView {

        void loadCommends(List<RecommendBean.LabelContentBean> labelContentBeans, int pagerNo, boolean isRefresh);

        void finishLoad(boolean success);

        void finishRefresh(boolean success);

        void finishLoadMoreWithNoMoreData();

        Context getContext();
    }

    /**
     * isRefresh selects which finish callback reports the result.
     */
    void getNextCommends(int pagerNo, boolean isRefresh);

}
