/*
 * Declares the presenter contract for location adjustment and its view, which can load more
 * results, confirm a chosen search result, supply a Context and show a permission dialog.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.fieldpunch.module.LocationSearchResult;

public interface LocationAdjustPresenter extends BasePresenter<LocationAdjustPresenter.LocationAdjustView> {

    interface LocationAdjustView extends BaseView{
        void loadMoreQuery();

        void comfirm(LocationSearchResult locationSearchResult);

        Context getContext();

        void showComplexPermissionDialog();
    }
}
