/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: a point of the search SDK. */
package com.amap.api.services.core;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Parses the web service's "longitude,latitude"; null for an empty or bad text. */
    public static LatLonPoint parse(String lngLat) {
        if (lngLat == null) return null;
        String[] p = lngLat.split(",");
        try {
            return new LatLonPoint(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
