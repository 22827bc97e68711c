/* Stand-in for the AMap (Gaode) map SDK, which no registry serves: the map view. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws no tiles: a plain background with the markers placed around the camera centre in Web Mercator at the
 * camera's zoom.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /**
     * Empty in this stub, while in the AMap SDK onResume, onPause and onSaveInstanceState resume
     * and pause map rendering and save the map's state.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map != null) map.dispatchMapTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        LatLng centre = map.getCameraTarget();
        double scale = 256 * Math.pow(2, map.getZoom());
        paint.setColor(Color.rgb(0x22, 0x88, 0xEE));
        for (Marker m : map.getMapScreenMarkers()) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            float x = (float) ((mercatorX(m.getPosition()) - mercatorX(centre)) * scale) + getWidth() / 2f;
            float y = (float) ((mercatorY(m.getPosition()) - mercatorY(centre)) * scale) + getHeight() / 2f;
            // Each marker is drawn as a fixed 12-pixel circle in one colour and its icon is
            // ignored, unlike the SDK, which draws the marker's icon.
            canvas.drawCircle(x, y, 12, paint);
        }
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
