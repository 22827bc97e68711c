/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: converts other maps' coordinates to AMap's. */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Baidu's BD-09 points are turned into AMap's GCJ-02 with the published BD-09 inverse transform; the other map
 * kinds already use GCJ-02 and pass unchanged.
 */
public class CoordinateConverter {

    public enum CoordType {BAIDU, MAPABC, SOSOMAP, ALIYUN, GOOGLE}

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from = CoordType.GOOGLE;
    private LatLng coord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null) return null;
        if (from != CoordType.BAIDU) return coord;
        double x = coord.longitude - 0.0065, y = coord.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
