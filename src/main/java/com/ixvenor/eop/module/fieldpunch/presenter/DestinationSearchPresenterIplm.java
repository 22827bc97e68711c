/*
 * Loads one city's destinations over HTTP and keeps every list it receives, so later keyword
 * searches run locally without another request. register must run first: it creates the disposable
 * set, stores the view and makes the empty cache that getDestinations fills and
 * searchDestinationByCondition reads. Each request shows a loading dialog, runs on the io
 * scheduler and delivers on the main thread, where the dialog is closed before the reply is
 * handled.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.constant.FieldPunchConstant;
import com.ixvenor.eop.module.fieldpunch.module.listSupplierInfoBean;
import com.ixvenor.eop.module.fieldpunch.service.FieldPunchService;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DestinationSearchPresenterIplm implements DestinationSearchPresenter {
	public static final String TAG = "DestinationSearchPresenterIplm";

	private DestinationSearchView mSearchView;
	private CompositeDisposable mDisposable;

	private List<listSupplierInfoBean.DatasBean.Info> mAllInfoList;

	@Override
	public void register(DestinationSearchView view) {
		mDisposable = new CompositeDisposable();
		mSearchView = view;
		mAllInfoList = new ArrayList<>();
	}

	@Override
	public void unregister(DestinationSearchView view) {
		// Clearing the set disposes any pending request, so its callbacks do not run against the
		// view nulled below. This call throws if register never ran.
		mDisposable.clear();
		mSearchView = null;
	}

	@Override
	public void getDestinations(String city, int type) {
		CommonDialogUtil.createLoadingDialog(mSearchView.getContexts(), false);

		// A new Retrofit instance is built on every call and shares only the OkHttp client from
		// ServiceFactory. Only the city is sent; the type just picks a list out of the reply.
		Disposable disposable = new Retrofit.Builder()
				.baseUrl(ServerConfig.getPunchUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(ServiceFactory.getOkHttpClient())
				.build()
				.create(FieldPunchService.class)
				.getListSupplierInfo(city)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						bean -> {
							CommonDialogUtil.closeLoadingDialog(mSearchView.getContexts());

							if (bean.isSuccess()) {
								listSupplierInfoBean.DatasBean datas = bean.getDatas();
								if (datas != null) {

									List<listSupplierInfoBean.DatasBean.Info> infoList = new ArrayList<>();
									// For example, TYPE_NETWORK (7) reads networkList, which came
									// from JSON key "3". Any type other than 1, 6, 7 or 8 leaves
									// the empty list, so the view is refreshed with nothing.
									switch (type) {
										case FieldPunchConstant.TYPE_SUPPLIER:
											infoList = datas.getSupplierList();
											break;
										case FieldPunchConstant.TYPE_DEALER:
											infoList = datas.getDealerList();
											break;
										case FieldPunchConstant.TYPE_NETWORK:
											infoList = datas.getNetworkList();
											break;
										case FieldPunchConstant.TYPE_SERVICE_STATION:
											infoList = datas.getServiceStationList();
											break;
									}

									// A list missing from the reply is null, and swapping in an
									// empty list keeps the addAll and refreshInfo calls below from
									// receiving null.
									if (infoList == null) {
										infoList = new ArrayList<>();
									}

									// The cache is appended to, not replaced, so it holds
									// everything loaded since register. Loading the same city and
									// type twice therefore stores the rows twice.
									mAllInfoList.addAll(infoList);
									mSearchView.refreshInfo(infoList);
								} else {
									XLog.e(TAG, "[getListSupplierInfo  datas == null]");
								}
							} else {
								XLog.e(TAG, bean.getMessage());
							}

						},
						e -> {
							CommonDialogUtil.closeLoadingDialog(mSearchView.getContexts());
							XLog.e(TAG, e);
						}
				);

		mDisposable.add(disposable);
	}

	@Override
	public void searchDestinationByCondition(String keyWord) {
		// With nothing loaded there is nothing to filter, and the view is left as it is.
		if (mAllInfoList == null || mAllInfoList.isEmpty()) {
			return;
		}
		// A null or empty keyword shows the whole cache again.
		if (TextUtils.isEmpty(keyWord)) {
			mSearchView.refreshInfo(mAllInfoList);
			return;
		}

		List<listSupplierInfoBean.DatasBean.Info> destinationInfoList = new ArrayList<>();

		for (listSupplierInfoBean.DatasBean.Info infoList : mAllInfoList) {
			String suppliername = infoList.getSUPPLIERNAME();
			String supplieraddress = infoList.getSUPPLIERADDRESS();

			// Matching is a case-sensitive substring test on the name first, then on the address.
			// The else-if adds each entry at most once, even when both fields match. For example,
			// the keyword "east" keeps an entry named "east depot" and also one whose address is
			// "12 east road".
			if (!TextUtils.isEmpty(suppliername) && suppliername.contains(keyWord)) {
				destinationInfoList.add(infoList);
			} else if (!TextUtils.isEmpty(supplieraddress) && supplieraddress.contains(keyWord)) {
				destinationInfoList.add(infoList);
			}
		}

		mSearchView.refreshInfo(destinationInfoList);
	}
}
