/*
 * Defines the contract between the destination search screen and its presenter. getDestinations
 * loads one city's destinations for a punch type, and searchDestinationByCondition filters what
 * was loaded by keyword. Both report their results through refreshInfo, and the view supplies the
 * Context used for the loading dialog.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.fieldpunch.module.DestinationSearchResult;
import com.ixvenor.eop.module.fieldpunch.module.listSupplierInfoBean;

import java.util.List;

public interface DestinationSearchPresenter extends BasePresenter<DestinationSearchPresenter.DestinationSearchView> {
	void getDestinations(String city, int type);

	void searchDestinationByCondition(String keyWord);

	interface DestinationSearchView extends BaseView {

		void refreshInfo(List<listSupplierInfoBean.DatasBean.Info> info);

		void setCheckDestination(DestinationSearchResult destinationSearchResult);

		Context getContexts();
	}
}
