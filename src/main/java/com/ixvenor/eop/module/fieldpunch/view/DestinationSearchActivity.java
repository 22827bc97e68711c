/*
 * Screen for choosing a destination from a searchable list. It is opened for a result with a city,
 * title and type, loads destinations for that city, searches as the user types, and returns the
 * chosen entry's name, address and coordinates to the caller. The presenter calls back refreshInfo
 * with supplier records, which are mapped into list items, and setCheckDestination when an item is
 * chosen. The text-change subscription is held in mDisposable and cleared in onDestroy.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.fieldpunch.adapter.DestinationSearchAdapter;
import com.ixvenor.eop.module.fieldpunch.module.DestinationSearchResult;
import com.ixvenor.eop.module.fieldpunch.module.listSupplierInfoBean;
import com.ixvenor.eop.module.fieldpunch.presenter.DestinationSearchPresenter;
import com.ixvenor.eop.module.fieldpunch.presenter.DestinationSearchPresenterIplm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DestinationSearchActivity extends BaseActivity<DestinationSearchPresenter> implements DestinationSearchPresenter.DestinationSearchView {
	public static final String TAG = DestinationSearchActivity.class.getSimpleName();
	public static final String CITY = "city";
	public static final String TITLE = "title";
	public static final String TYPE = "type";

	@BindView(R.id.search_content)
	EditText searchContent;
	@BindView(R.id.search_content_clear)
	ImageView searchContentClear;
	@BindView(R.id.destination_rv)
	RecyclerView destinationRv;

	private TopBar topBar;

	private DestinationSearchAdapter mAdapter;
	private CompositeDisposable mDisposable;
	private DestinationSearchResult mDestination;

	/**
	 * The caller reads the chosen destination in onActivityResult under the given request code; on
	 * the receiving side the type defaults to 0 if absent.
	 */
	public static void startForResult(Activity mActivity, int requestCode, String city, String title, int type) {
		Intent intent = new Intent(mActivity, DestinationSearchActivity.class);
		intent.putExtra(CITY, city);
		intent.putExtra(TITLE, title);
		intent.putExtra(TYPE, type);
		mActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected DestinationSearchPresenter initPresenter() {
		// Supplies the presenter implementation this screen talks to.
		return new DestinationSearchPresenterIplm();
	}

	@Override
	public void showError(String message) {
		ToastUtils.showToast(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_serach);
		// Binding must come before initTopbar, which sets the hint on searchContent, and before
		// initView, which wires the bound views.
		ButterKnife.bind(this);
		initTopbar();
		initView();
		initData();
	}

	private void initData() {
		String city = getIntent().getStringExtra(CITY);
		int type = getIntent().getIntExtra(TYPE, 0);
		// Without a city no initial load is made, and the list fills only from text searches.
		if (!TextUtils.isEmpty(city)) {
			mPresenter.getDestinations(city, type);
		}
	}

	private void initTopbar() {
		topBar = TopBar.inflate(this)
				.leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
					finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				});
		String title = getIntent().getStringExtra(TITLE);

		if (!TextUtils.isEmpty(title)) {
			topBar.title(title);
			// The title is substituted into the hint's format string.
			searchContent.setHint(String.format(getString(R.string.destination_search_hint), title));
		}

	}

	/**
	 * 界面主动确定
	 */
	private void dealConfirm() {
		// Until a destination has been chosen nothing is returned and the screen stays open.
		if (mDestination != null) {
			Intent intent = new Intent();
			String destinationAddress = mDestination.getAddress();
			String destinationName = mDestination.getTitle();
			String destinationCoordinates = mDestination.getCoordinates();
			intent.putExtra("destination_name", destinationName);
			intent.putExtra("destination_address", destinationAddress);
			intent.putExtra("destination_coordinates", destinationCoordinates);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initView() {
		mDisposable = new CompositeDisposable();
		destinationRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mAdapter = new DestinationSearchAdapter(this);
		destinationRv.setAdapter(mAdapter);

		searchContentClear.setOnClickListener(v -> {
			searchContent.setText("");
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		// RxBinding emits the current text on subscription, so an initial search runs after the
		// 500 ms debounce, with an empty string when the field is blank. Typing 'ab' quickly sends
		// one search for 'ab' rather than one for 'a' and one for 'ab'.
		Disposable disposable = RxTextView.textChanges(searchContent)
				.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(charSequence -> {
					// Trimming makes whitespace-only input count as empty and hides the clear
					// button.
					String condition = charSequence.toString().trim();
					if (TextUtils.isEmpty(condition)) {
						searchContentClear.setVisibility(View.GONE);
					} else {
						searchContentClear.setVisibility(View.VISIBLE);
					}
					mPresenter.searchDestinationByCondition(condition);
				});
		mDisposable.add(disposable);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the text-change subscription so no search reaches the presenter after the screen
		// is gone.
		mDisposable.clear();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every finish, from the back button or a confirmed choice: no enter animation,
		// and the bottom-bar slide-out as the exit.
		overridePendingTransition(0, com.jallaza.im.R.anim.menu_bottombar_out);
	}

	@Override
	public void refreshInfo(List<listSupplierInfoBean.DatasBean.Info> info) {
		// Each supplier record maps to one list item, and the whole list replaces the adapter's
		// data.
		List<DestinationSearchResult> list = new ArrayList<>();
		for (listSupplierInfoBean.DatasBean.Info info1 : info) {
			DestinationSearchResult result = new DestinationSearchResult();
			result.setTitle(info1.getSUPPLIERNAME());//供应商名称
			result.setAddress(info1.getSUPPLIERADDRESS());//供应商地址
			result.setCoordinates(info1.getCOORDINATES());//供应商坐标
			result.setId(info1.getID());//id
			result.setCode(info1.getSUPPLIERCODE());//供应商编码code
			list.add(result);
		}
		mAdapter.setDestinationResults(list);
	}

	/**
	 * 回传
	 */
	@Override
	public void setCheckDestination(DestinationSearchResult item) {
		// Choosing an item confirms at once and closes the screen with RESULT_OK.
		mDestination = item;
		dealConfirm();
	}

	@Override
	public Context getContexts() {
		return this;
	}
}
