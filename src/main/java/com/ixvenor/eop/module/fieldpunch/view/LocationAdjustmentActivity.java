/*
 * Lets the user pick a new location by searching points of interest and marking the pick on a map,
 * then returns it to the caller as an activity result. On create, the map takes a one-shot
 * location fix, which is reverse geocoded to fill the current-address text and to learn a city
 * code. Text typed in the search box is debounced and sent as a paged POI search, and the results
 * feed the list adapter, which is given this activity. comfirm marks a pick, loadMoreQuery fetches
 * the next page, and the top bar's confirm returns the picked coordinates and address.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.adapter.LocationAdjustmentAdapter;
import com.ixvenor.eop.module.fieldpunch.module.LocationSearchResult;
import com.ixvenor.eop.module.fieldpunch.presenter.LocationAdjustPresenter;
import com.ixvenor.eop.module.fieldpunch.presenter.LocationAdjustPresenterIplm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Des: 更改定位的界面
 */

public class LocationAdjustmentActivity extends BaseActivity<LocationAdjustPresenter> implements LocationAdjustPresenter.LocationAdjustView, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    public static final String TAG = LocationAdjustmentActivity.class.getSimpleName();
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.locaiton_list)
    RecyclerView locaitonList;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.locationadjustment_current)
    TextView locationadjustmentCurrent;
    private TopBar mTopBar;
    private AMap mAMap;
    /**
     * Query of the latest search. onPoiSearched ignores results whose query does not equal it, and
     * loadMoreQuery reuses it with the next page number.
     */
    private PoiSearch.Query query;
    private CompositeDisposable mDisposable;
    private LocationAdjustmentAdapter mAdapter;
    /**
     * Marker for the picked result. It is removed before a new pick or a new search, so at most
     * one is on the map.
     */
    private Marker previewMark;
    /**
     * All POIs received for the current search text, across every page; cleared whenever the text
     * changes.
     */
    private List<PoiItem> mPoiItems = new ArrayList<>();
    private PoiSearch poiSearch;
    /**
     * Set by comfirm and read by dealConfirm; confirm does nothing while it is null.
     */
    private LocationSearchResult checkedLocation;
    /**
     * Page number of the latest request, counting from 1.
     */
    private int queryPage = 1;
    /**
     * Trimmed text of the latest search, reused when the search is retried with the city code.
     */
    private String condition = "";
    /**
     * City code from the reverse geocode of the device location; null until that lookup succeeds.
     */
    private String cityCode;

    /**
     * The caller gets RESULT_OK with the extras set in dealConfirm; cancel only finishes, leaving
     * the default cancelled result.
     */
    static public void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocationAdjustmentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected LocationAdjustPresenter initPresenter() {
        return new LocationAdjustPresenterIplm();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_adjustment);
        ButterKnife.bind(this);
        // The map view must get onCreate, with the saved state, before initMap uses it.
        mapview.onCreate(savedInstanceState);
        mDisposable = new CompositeDisposable();
        initTopbar();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()，实现地图生命周期管理
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()，实现地图生命周期管理
        mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()，实现地图生命周期管理
        mapview.onDestroy();
        // Disposes the search-text subscription, so no debounced emission reaches views of the
        // destroyed activity.
        mDisposable.clear();
    }

    private void initData() {
        initMap();
        initSearchList();
        initSearch();
    }

    private void initSearch() {
        edit.requestFocus();
        delete.setOnClickListener(view -> {
            edit.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // RxTextView emits the current text on subscribe as well as on each change. debounce drops
        // any value followed by another within 500 ms, so a search starts only after typing
        // pauses.
        Disposable disposable = RxTextView.textChanges(edit)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cs -> {
                    // New text voids the old search: stored items, page number and preview marker
                    // are reset, and the top bar item stays disabled until a new pick.
                    mPoiItems.clear();
                    queryPage = 1;
                    if (previewMark != null) {
                        previewMark.remove();
                    }
                    mTopBar.enable(8, false);
                    condition = cs.toString().trim();
                    if (TextUtils.isEmpty(condition)) {
                        delete.setVisibility(View.GONE);
                        refreshSearchResult(mPoiItems);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        // The first search has no city; onPoiSearched may retry it with cityCode.
                        startSearch(condition,"");
                    }
                });
        mDisposable.add(disposable);
    }

    private void startSearch(String condition,String city) {
        // Each search builds a fresh query with 10 results per page, starting at the current
        // queryPage.
        query = new PoiSearch.Query(condition, "", city);
        query.setPageSize(10);
        query.setPageNum(queryPage);
        // The PoiSearch is created once and its listener set then; later searches only swap the
        // query.
        if (poiSearch == null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
        } else {
            poiSearch.setQuery(query);
        }
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void loadMoreQuery() {
        // Precondition: startSearch has run, so query and poiSearch are not null. The page number
        // rises before the request, so onPoiSearched sees queryPage above 1 and appends.
        query.setPageNum(++queryPage);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();
    }

    private void initSearchList() {
        locaitonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LocationAdjustmentAdapter(new ArrayList<>(), this);
        locaitonList.setAdapter(mAdapter);
    }

    private void initMap() {
        // The loading dialog stays up until onRegeocodeSearched closes it, after the first fix is
        // reverse geocoded.
        CommonDialogUtil.createLoadingDialog(this, false);
        if (mAMap == null) {
            mAMap = mapview.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        myLocationStyle.showMyLocation(true)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point))
                .strokeColor(getResources().getColor(R.color.main_color))
                .radiusFillColor(getResources().getColor(R.color.location_adjustment_circle))
                .myLocationType(1);//只定位一次。

        mAMap.setMyLocationStyle(myLocationStyle);
        // Turning location on starts the one-shot fix that is delivered to onMyLocationChange.
        mAMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放图标
        uiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        uiSettings.setTiltGesturesEnabled(false);//禁止倾斜
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
    }

    private void initTopbar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.title(R.string.locationadjustment_title)
                .hide(0)
                .leftText(R.string.cancel, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .rightText(R.string.confirm, v -> {
                    dealConfirm();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .enable(8, false);
    }

    /**
     * Returns the latitude, longitude, title and detail of the picked result to the caller; with
     * no pick the press is ignored.
     */
    private void dealConfirm() {
        if (checkedLocation != null) {
            LatLonPoint lonPoint = checkedLocation.getLonPoint();
            double latitude = lonPoint.getLatitude();
            double longitude = lonPoint.getLongitude();
            Intent intent = new Intent();
            intent.putExtra("destination_latitude", latitude);
            intent.putExtra("destination_longitude", longitude);
            intent.putExtra("destination_checked_address_name", checkedLocation.getTitle());
            intent.putExtra("destination_checked_address", checkedLocation.getDetail());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showComplexPermissionDialog() {
        CommonDialogUtil.createConfirmDialog(this, R.string.location_complex_permission,
                R.string.location_complex_permission_confirm, dialog -> dialog.dismiss());
    }

    @Override
    public void comfirm(LocationSearchResult checkedLocation) {
        if (previewMark != null) {
            previewMark.remove();
        }
        // Enables the top bar item disabled by a new search, now that a result is picked, then
        // puts a single marker at the pick and centres the camera there at zoom 16.
        mTopBar.enable(8, true);
        LatLonPoint lonPoint = checkedLocation.getLonPoint();
        LatLng latLng = new LatLng(lonPoint.getLatitude(), lonPoint.getLongitude());
        previewMark = mAMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.check_mark)));
        previewMark.setVisible(true);
        this.checkedLocation = checkedLocation;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix carrying a non-zero error code lies at 0,0 and is not geocoded.
        if (location != null && (location.getExtras() == null
                || location.getExtras().getInt(MyLocationStyle.ERROR_CODE) == 0)) {
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            LatLonPoint latLonPoint = new LatLonPoint(currentLatitude, currentLongitude);
            // A new GeocodeSearch is made for each fix. The 200 is the search radius around the
            // point, and the answer arrives in onRegeocodeSearched.
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        } else {
            XLog.e(TAG, "onMyLocationChange == " + location);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog opened in initMap is closed whatever the result code.
        CommonDialogUtil.closeLoadingDialog(this);
        // 1000 is treated as success. cityCode is stored for the suggestion-city retry in
        // onPoiSearched.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                cityCode = result.getRegeocodeAddress().getCityCode();
                locationadjustmentCurrent.setText(addressName);
                XLog.d(TAG, "[onRegeocodeSearched ] addressName == " + addressName);
            }
        } else {
            // Only these two failure codes open the permission dialog; every failure is logged.
            if (rCode == 1804 || rCode == 1802) {
                showComplexPermissionDialog();
            }
            XLog.e(TAG, "[onRegeocodeSearched ] rCode == " + rCode);
        }
    }

    /**
     * Only reverse geocoding is requested here, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Gives the presenter this activity as its context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Drops replies to an earlier query, for instance one still in flight when the
                // text changed.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得poiitem数据
                    if (poiItems != null && poiItems.size() > 0) {
                        mPoiItems.addAll(result.getPois());
                        // Page 1 redraws the whole list from mPoiItems; later pages pass only the
                        // new POIs to the adapter, while mPoiItems still gathers them all.
                        // Example: two pages of 10 give a list of 10 and then 10 appended, with
                        // mPoiItems at 20.
                        if (queryPage == 1) {
                            refreshSearchResult(mPoiItems);
                        } else {
                            loadMoreSearchResult(result.getPois());
                        }
                    } else {
                        // An empty page with suggestion cities is retried once within the current
                        // city code, at the same page number. Otherwise an empty later page tells
                        // the adapter there is no more.
                        List<SuggestionCity> searchSuggestionCitys = result.getSearchSuggestionCitys();
                        if (searchSuggestionCitys != null && searchSuggestionCitys.size() > 0
                                && !TextUtils.isEmpty(cityCode) && !cityCode.equals(query.getCity())) {
                            startSearch(condition,cityCode);
                        } else if (queryPage > 1) {
                            loadMoreSearchResult(poiItems);
                        }
                    }
                }
            } else {
                ToastUtils.showToast("搜索无结果");
            }
        } else {
            XLog.e(TAG, "onPoiSearched 回调失败 rCode == " + rCode);
        }
    }

    /**
     * Single-POI lookups are never requested, so this callback is empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiitem, int rcode) {

    }

    /**
     * Maps one page of POIs to list rows and appends them; a null or empty page tells the adapter
     * there is no more.
     */
    private void loadMoreSearchResult(ArrayList<PoiItem> pois) {
        if (pois != null && pois.size() > 0) {
            List<LocationSearchResult> list = new ArrayList<>();
            for (PoiItem poiItem : pois) {
                LocationSearchResult locationSearchResult = new LocationSearchResult();
                locationSearchResult.setTitle(poiItem.getTitle());
                // The detail is the province, city, district and snippet joined with no separator.
                locationSearchResult.setDetail(poiItem.getProvinceName().concat(poiItem.getCityName())
                        .concat(poiItem.getAdName()).concat(poiItem.getSnippet()));
                locationSearchResult.setLonPoint(poiItem.getLatLonPoint());
                list.add(locationSearchResult);
            }
            mAdapter.loadMoreResult(list);
        } else {
            mAdapter.showNoMore();
        }
    }

    /**
     * Replaces the whole list with rows built as in loadMoreSearchResult, or hides the list when
     * there are no items.
     */
    private void refreshSearchResult(List<PoiItem> mPoiItems) {
        if (mPoiItems != null && mPoiItems.size() > 0) {
            locaitonList.setVisibility(View.VISIBLE);
            List<LocationSearchResult> list = new ArrayList<>();
            for (PoiItem poiItem : mPoiItems) {
                LocationSearchResult locationSearchResult = new LocationSearchResult();
                locationSearchResult.setTitle(poiItem.getTitle());
                locationSearchResult.setDetail(poiItem.getProvinceName().concat(poiItem.getCityName())
                        .concat(poiItem.getAdName()).concat(poiItem.getSnippet()));
                locationSearchResult.setLonPoint(poiItem.getLatLonPoint());
                list.add(locationSearchResult);
            }
            mAdapter.setLocationSearchResultList(list);
        } else {
            locaitonList.setVisibility(View.GONE);
            mAdapter.setLocationSearchResultList(new ArrayList<>());
        }
    }
}
