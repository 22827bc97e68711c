/*
 * Contract between the find screen and its presenter: the presenter loads the find list remotely
 * or from the local cache, plus a single HD entry, and reports results through the view callbacks
 * once a view is registered.
 */
package com.ixvenor.eop.module.find.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.find.data.FindResponseBean;

import java.util.List;

public interface FindPrensenter extends BasePresenter<FindPrensenter.FindView> {
    public interface FindView extends BaseView{
        void setHasLoaded();
        void retry(boolean isRetry);
        void showFindData(List<FindResponseBean> datas);
        void refreshHDData(FindResponseBean data);
    }

    void getFindData();
    void getFindDataLocal();
    void getHDdata();
}
