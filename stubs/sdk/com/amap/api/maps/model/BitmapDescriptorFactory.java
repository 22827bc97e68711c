/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: makes marker icons. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
