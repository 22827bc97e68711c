/*
 * Fetches one page of punch records and hands it to the history view. Either the refresh indicator
 * or the load indicator is ended, depending on the refresh flag. register must run before
 * getPunchRecord or unregister, because both use the disposable set and the view that register
 * stores. A loading dialog is shown before the request and closed first in both callbacks.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.module.PunchRecordBean;
import com.ixvenor.eop.module.fieldpunch.service.FieldPunchService;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 打卡历史presenter
 */
public class FieldPunchHistoryPresenterIplm implements FieldPunchHistoryPresenter {
	public static final String TAG = "FieldPunchHistoryPresenterIplm";

	private FieldPunchHistoryView mHistoryView;
	private CompositeDisposable mDisposable;

	@Override
	public void register(FieldPunchHistoryView view) {
		mDisposable = new CompositeDisposable();
		mHistoryView = view;
	}

	@Override
	public void unregister(FieldPunchHistoryView view) {
		mDisposable.clear();
		mHistoryView = null;
	}

	@Override
	public void getPunchRecord(int page,boolean refresh) {
		CommonDialogUtil.createLoadingDialog(mHistoryView.getContexts(), false);

		Disposable disposable = new Retrofit.Builder()
				.baseUrl(ServerConfig.getPunchUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(ServiceFactory.getOkHttpClient())
				.build()
				.create(FieldPunchService.class)
				.getPunchRecord(page, 20)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						bean -> {
							CommonDialogUtil.closeLoadingDialog(mHistoryView.getContexts());

							// The indicator is ended before the data is checked, so it closes even
							// when the page comes back empty.
							if (refresh) {
								mHistoryView.finishRefresh(true);
							} else {
								mHistoryView.finishLoad(true);
							}

							List<PunchRecordBean.DatasBean> datas = bean.getDatas();
							// A null or empty page, on refresh as well as on load-more, is
							// reported as no more data, and refreshRecords is not called. A
							// non-empty page is passed along with the refresh flag.
							if (datas == null || datas.isEmpty()) {
								mHistoryView.finishLoadMoreWithNoMoreData();
							} else {
								mHistoryView.refreshRecords(datas,refresh);
							}
						},
						e -> {
							CommonDialogUtil.closeLoadingDialog(mHistoryView.getContexts());

							// Errors end whichever indicator the request started.
							if (refresh) {
								mHistoryView.finishRefresh(false);
							} else {
								mHistoryView.finishLoad(false);
							}

							XLog.e(TAG, e);
						}
				);

		// Adding the request to the set lets unregister cancel it, and a cancelled request runs
		// neither callback.
		mDisposable.add(disposable);
	}
}
