/*
 * Drives the map part of a field punch screen: it sizes and configures an AMap view inside a
 * scroll view, takes one-shot location fixes, marks them, and copies coordinates and the
 * reverse-geocoded address into the PunchDO the caller passes in. A fix flows from
 * onMyLocationChange to markerPoint and to an asynchronous reverse-geocode query, whose answer in
 * onRegeocodeSearched fills the address and name views. The autoLocation flag decides whether
 * fixes also set the aim point, destination and name, or whether the caller sets the aim through
 * markerAimsPoint. initMap must run before every other method but the constructor, and the host
 * forwards its lifecycle calls.
 */
package com.ixvenor.eop.module.fieldpunch.view.holder;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.module.PunchDO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import java.util.List;

/**
 * 地图监听
 */
public class MapViewHolder implements AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = "MapViewHolder";

    private View mView;
    /**
     * Outer scroll view; the map touch listener blocks and then releases its touch interception so
     * the map and the page do not fight over drags.
     */
    private ScrollView scrollView;
    private ImageView ivReLocate;
    private TextView tvLocation,tvPunchPurpose;
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;

    private PunchDO mPunchDO;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Results of the last successful reverse geocode; they stay null until the first success and
     * keep their old values when a later lookup fails.
     */
    private String mAddress,mProvince,mCity;

    /**
     * myMarker shows the latest fix and amisMarker the aim point; each method removes its own old
     * marker before adding the new one, so it keeps at most one of its kind on the map.
     */
    private Marker myMarker,amisMarker;
    /**
     * Kept so refreshLocation can re-apply the same one-shot style.
     */
    private MyLocationStyle myLocationStyle;

    /**
     * When true, each fix also becomes the aim point, and each geocode answer also becomes the
     * destination and place name; setAutoLocation switches this.
     */
    private boolean autoLocation=true;//是否自动定位的签到。

    /**
     * Only looks up views; the map, its listeners and the geocoder are created in initMap, so the
     * lifecycle methods must not be called before it.
     */
    public MapViewHolder(View view,PunchDO punchDO) {
        mView = view;
        mPunchDO = punchDO;
        scrollView = mView.findViewById(R.id.scroll_view);
        tvLocation = mView.findViewById(R.id.tv_location);
        tvPunchPurpose = mView.findViewById(R.id.tv_punch_purpose);
        ivReLocate = mView.findViewById(R.id.iv_re_locate);
    }

    public void initMap(Bundle savedInstanceState) {
        mMapView = mView.findViewById(R.id.map_view);
        // The map is made half as tall as the screen is wide, e.g. a 1080 px wide screen gives a
        // 540 px tall map; the cast requires the map view to sit in a RelativeLayout.
        int screenWidth = ScreenUtils.getScreenWidth(mView.getContext());
        RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) mMapView.getLayoutParams();
        mapLayoutParams.height = screenWidth / 2;
        mMapView.setLayoutParams(mapLayoutParams);
        // MapView.onCreate must receive the saved state before getMap and any other map call.
        mMapView.onCreate(savedInstanceState);

        // Keeps the existing AMap instance if initMap runs a second time.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        addListener();

         myLocationStyle = new MyLocationStyle();
        //定位模式 1：定位一次，且将视角移动到地图中心点
        myLocationStyle.myLocationType(1);
        //不显示定位蓝点
        myLocationStyle.showMyLocation(false);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);

        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
        mUiSettings.setTiltGesturesEnabled(false);//禁止倾斜手势

        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);

        aMap.setOnMyLocationChangeListener(this);

        // Answers to queries sent by regeocodeQuery arrive in onRegeocodeSearched on this object.
        mGeocodeSearch = new GeocodeSearch(mView.getContext());
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        ivReLocate.setOnClickListener(v -> {
            refreshLocation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void addListener(){
        // While a finger is on the map the scroll view is told not to intercept, so drags pan the
        // map instead of scrolling the page; only ACTION_UP hands touches back, and every other
        // action, cancel included, keeps the block.
        aMap.setOnMapTouchListener(event -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 这里监听手指离开屏幕时刻，将触摸事件通知" scollView 再继续拦截
                    this.scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                case MotionEvent.ACTION_CANCEL: // 触摸屏幕时由于按下区域不属于手势元素范围等原因取消时
                case MotionEvent.ACTION_MOVE:
                default:
                    this.scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
            }
       });
    }

    /**
     * 刷新位置。
     */
    public void refreshLocation(){
        // Re-applying the stored one-shot style asks the map for another fix; the result comes
        // through onMyLocationChange just like the first one.
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 地图生命周期管理
     */

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void destroy() {
        mMapView.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {

        // A null fix, or one carrying a non-zero error code, is ignored, leaving the previous
        // coordinates and address in mPunchDO.
        if (location != null && (location.getExtras() == null
                || location.getExtras().getInt(MyLocationStyle.ERROR_CODE) == 0)) {
            double latitude = location.getLatitude(); //位置信息的纬度
            double longitude = location.getLongitude(); //位置信息的经度

            XLog.i(TAG, "[onMyLocationChange] latitude=" + latitude+ "  longitude=" + longitude);
            //记录定位的经纬度点，传给后台checkPoint。
            mPunchDO.setLatitude(latitude);
            mPunchDO.setLongitude(longitude);
            // Coordinates are stored longitude first, e.g. latitude 31.2 and longitude 121.5 give
            // "121.5,31.2"; the same order is used for the aim coordinates.
            mPunchDO.setCoordinates(longitude + "," + latitude);

            // The marker is drawn at once, while the address follows later from the asynchronous
            // query.
            markerPoint(latitude,longitude);
            // 逆向地址编码
            regeocodeQuery(latitude,longitude);

        }
    }

    /**
     * 根据经纬度绘制点的地方
     */
    public void markerPoint(double latitude,double longitude) {
        XLog.d(TAG,"===markerPoint.latitude="+latitude+"==longitude="+longitude);
        //标记打卡的经纬度
        if (autoLocation) {
            mPunchDO.setaLatitude(latitude);
            mPunchDO.setaLongitude(longitude);
            mPunchDO.setAimCoordinates(longitude + "," + latitude);
        }

        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.field_punch_my_location)).position(latLng);
        if (myMarker != null) {
            myMarker.remove();
        }

        myMarker = aMap.addMarker(options);

        // Zoom level 16 centres the camera on the fix; markerAimsPoint uses the same level.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

    }

    /**
     * 根据经纬度标记定位点的地方
     */
    public void markerAimsPoint(double latitude,double longitude){
        XLog.d(TAG,"===markerAimsPoint.latitude="+latitude+"==longitude="+longitude);

        //标记打卡的经纬度
        mPunchDO.setaLatitude(latitude);
        // Written unconditionally, so a manually chosen aim point is kept even in automatic mode
        // until the next fix overwrites it.
        mPunchDO.setaLongitude(longitude);
        mPunchDO.setAimCoordinates(longitude + "," + latitude);

        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.check_mark)).position(latLng);
        if (amisMarker != null) {
            amisMarker.remove();
        }

        // Adding the aim marker also moves the camera to it, away from the fix marker.
        amisMarker = aMap.addMarker(options);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * 地图点击setOnMapClickListener时，marker去除
     */
    public void removeAimsPoint(){
        // Only the marker disappears; the aim coordinates already written to mPunchDO stay as they
        // were.
        if (amisMarker != null) {
            amisMarker.remove();
        }
    }

    /**
     * 逆向地址编码
     */
    private void regeocodeQuery(double latitude, double longitude) {

        LatLonPoint latlonpoint = new LatLonPoint(latitude, longitude);
        // Searches within a 200 metre radius of the point using the AMap coordinate system; the
        // answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latlonpoint, 200f, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failure code, a null result or an empty formatted address shows the positioning-error
        // dialog and leaves the previous address, name, province, city and PunchDO fields
        // unchanged.
        if (rCode == 1000) {//返回结果1000为成功

            if (result != null && result.getRegeocodeAddress() != null) {
                final String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                if (TextUtils.isEmpty(formatAddress)) {
                    showAlter();
                    XLog.e(TAG, "[onRegeocodeSearched] getFormatAddress() is empty");
                } else {
                    mProvince = result.getRegeocodeAddress().getProvince();
                    mCity = result.getRegeocodeAddress().getCity();
                    List<AoiItem> aoiItems = result.getRegeocodeAddress().getAois();
                    // The shown name is the first AOI's name when any AOIs are returned, otherwise
                    // the formatted address; the address view always gets the formatted address.
                    String aoiLocationName = formatAddress;
                    if (aoiItems != null && !aoiItems.isEmpty()) {
                        AoiItem aoiItem = aoiItems.get(0);
                        //POI 类型 看业务需求 是否传给服务器 如：aoiItem.getAoiTypeCode() + aoiItem.getAoiTypeDes();
                        aoiLocationName = aoiItem.getAoiName();
                    }

                    if (autoLocation){
                        //地图自动定位的签到，地点取高德地图名称。
                        showName(aoiLocationName);
                    }

                    showAddress(formatAddress);

                }
            } else {
                showAlter();
                XLog.e(TAG, "[onRegeocodeSearched] getRegeocodeAddress() == null");
            }
        } else {
            //失败提醒：定位失败！
            showAlter();
            XLog.e(TAG, "[onRegeocodeSearched] rCode = " + rCode);
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 测算2个经纬度之间的距离
     */
    public float calculateDistance(double failLatitude,double failLongitude,double successLatitude,double successLongitude){
        //计算失败和成功的之间的距离
        return AMapUtils.calculateLineDistance(new LatLng(failLatitude, failLongitude), new LatLng(successLatitude, successLongitude));
    }

    /**
     * Stores the address for getAddress and for the punch record; the destination is overwritten
     * only in automatic mode.
     */
    private void showAddress(String address) {
        mAddress = address;
        mPunchDO.setCheckAdress(address);

        if (autoLocation){
            //地图自动定位的签到，地址取高德的地址。
            mPunchDO.setDestination(address);
        }

        tvLocation.setText(address);
    }

    /**
     * Writes the supplier name and label without checking autoLocation; onRegeocodeSearched does
     * that check before calling it.
     */
    public void showName(String name){
        mPunchDO.setSupplierName(name);
        tvPunchPurpose.setText(name);
    }

    private void showAlter() {
        int btnStr = R.string.confirm;
        int contentStr = R.string.field_punch_positioning_error;

        Context context = mView.getContext();
        // The dialog's only button dismisses it; the lookup is not retried.
        CommonDialogUtil.createConfirmDialog(context, contentStr, btnStr,(dialog)-> dialog.dismiss());
    }

    /**
     * 设置是否自动定位。
     */
    public void setAutoLocation(boolean autoLocation) {
        // Affects only later fixes and geocode answers; values already written to mPunchDO stay.
        this.autoLocation = autoLocation;
    }

    /**
     * Null until the first successful reverse geocode with a non-empty address.
     */
    public String getAddress() {
        return mAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

}
