/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: a marker icon (a drawable resource). */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
