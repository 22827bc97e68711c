/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: the map a MapView shows. */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera (centre and zoom) and the markers. With my-location enabled it locates the device once through
 * the location client, each time the location style is set, reports the position to the listener and, for
 * LOCATION_TYPE_LOCATE, centres the camera on it.
 */
public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapTouchListener mapTouchListener;
    private AMapLocationClient locationClient;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] holder = new Marker[1];
        holder[0] = new Marker(options, () -> {
            markers.remove(holder[0]);
            mapView.invalidate();
        });
        markers.add(holder[0]);
        mapView.invalidate();
        return holder[0];
    }

    /** The markers now on the map. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker is returned whatever the camera shows, unlike the SDK's
        // getMapScreenMarkers, which gives only the markers inside the visible area.
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (update.zoom != null) zoom = update.zoom;
        mapView.invalidate();
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled) locateMe();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            locateMe();
        } else if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last position located, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    void dispatchMapTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    private void locateMe() {
        if (locationClient == null) {
            Context context = mapView.getContext();
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
            locationClient.setLocationListener(location -> {
                // like the SDK, a failed fix is reported too, at 0,0 with the error in the location
                myLocation = location;
                Bundle extras = new Bundle();
                extras.putInt(MyLocationStyle.ERROR_CODE, location.getErrorCode());
                location.setExtras(extras);
                // Only LOCATION_TYPE_LOCATE centres the camera here, while the SDK also moves the
                // camera for the following styles.
                if (location.getErrorCode() == 0 && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
                }
                if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
            });
        }
        // Each call asks for a single fix, whatever the style, while the SDK keeps locating at the
        // style's interval for its continuous types.
        locationClient.startLocation();
    }

    void destroy() {
        if (locationClient != null) locationClient.onDestroy();
        markers.clear();
    }
}
