/* Stand-in for the AMap (Gaode) location SDK, which no registry serves: distance between two points. */
package com.amap.api.location;

public class CoordinateConverter {
    /** Mean earth radius in metres. */
    static final double EARTH_RADIUS = 6371008.8;

    /** The great-circle (haversine) distance between two points, in metres. */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        return (float) distance(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude());
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
