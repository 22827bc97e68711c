/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: map maths. */
package com.amap.api.maps;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    /** The great-circle distance between two points, in metres. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return CoordinateConverter.calculateLineDistance(new DPoint(start.latitude, start.longitude),
                new DPoint(end.latitude, end.longitude));
    }
}
