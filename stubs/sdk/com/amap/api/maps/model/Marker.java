/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: a marker on a map. */
package com.amap.api.maps.model;

/**
 * A marker that its map holds until remove().
 */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private boolean visible = true;

    /** Made by AMap.addMarker; onRemove takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
