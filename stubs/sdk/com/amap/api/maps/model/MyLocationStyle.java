/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: how the map shows and follows the device. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locate once, show the position. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Locate once and move the camera to the position. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Key of the error code in the extras of a location that onMyLocationChange reports. */
    public static final String ERROR_CODE = "errorCode";

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean showMyLocation = true;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
