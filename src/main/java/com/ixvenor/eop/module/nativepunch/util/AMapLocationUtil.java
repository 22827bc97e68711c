/*
 * Wraps one AMap location client set up for single, high-accuracy sign-in fixes, plus static and
 * instance geometry checks that test whether a point lies in a punch area. getInstance builds the
 * client once from the application context. setAMapLocationListener attaches the caller's listener
 * and starts a fix. release destroys the client and clears the singleton. The polygon and circle
 * checks allow a TOLERANCE_SCOPE slack, so points just outside an area can still pass.
 */
package com.ixvenor.eop.module.nativepunch.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ixvenor.eop.module.nativepunch.module.Point;

import java.util.List;

public class AMapLocationUtil {

    private static final String TAG = "AMapLocationUtil";
    /**
     * Static, so every instance shares the client created by the most recent constructor call.
     */
    private static AMapLocationClient mLocationClient;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AMapLocationUtil sMapLocationUtil;

    private AMapLocationListener mLocationListener;

    /**
     * Extra slack added to area checks: the radius margin in isPointInCircle and the
     * vertex-distance fallback in isPolygonContainsPoint.
     */
    public static final float TOLERANCE_SCOPE = 200.0f;

    private AMapLocationUtil(Context mContext) {
        // The application context is kept so the client does not hold on to an Activity passed in
        // by the caller.
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        AMapLocationClientOption option = getOption();
        mLocationClient.setLocationOption(option);
    }

    /**
     * The context is only used on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static AMapLocationUtil getInstance(Context context) {
        if (sMapLocationUtil == null) {
            synchronized (AMapLocationUtil.class) {
                if (sMapLocationUtil == null)
                    sMapLocationUtil = new AMapLocationUtil(context);
            }
        }
        return sMapLocationUtil;
    }

    /**
     * 获取 定位配置参数
     */
    private AMapLocationClientOption getOption() {
        // Once-location, waiting for the latest wifi scan and disabling the cache mean each
        // startLocation yields a single fresh fix; mock locations are refused.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        option.setOnceLocationLatest(true);//可选， 设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        option.setMockEnable(false);//可选，设置是否允许模拟位置,默认为true，允许模拟位置
        option.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        option.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        option.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        //可选值：AMapLocationPurpose.SignIn：签到,AMapLocationPurpose.Transport：出行,AMapLocationPurpose.Sport：运动
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        return option;
    }

    /**
     * 设置定位监听器
     */
    public void setAMapLocationListener(AMapLocationListener mLocationListener) {
        // The previous listener is unregistered first, so only the newest listener receives
        // results.
        if (this.mLocationListener != null)
            mLocationClient.unRegisterLocationListener(this.mLocationListener);
        this.mLocationListener = mLocationListener;
        mLocationClient.setLocationListener(this.mLocationListener);
        // Starting here means every call to this setter requests another single fix.
        mLocationClient.startLocation();
    }

    /**
     * After release, getInstance builds a new client on its next call.
     */
    public void release() {
        if (sMapLocationUtil != null)
            sMapLocationUtil = null;
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        if (mLocationListener != null)
            mLocationListener = null;

    }


    //判断点是否在多边形内部
    public static boolean isPolygonContainsPoint(List<Point> pts, Point point) {
        int myI;
        int j;
        int count = 0;
        // Ray casting: counts the edges crossed by a ray from the point toward larger longitudes;
        // the last vertex wraps to the first through j % sz.
        for (int i = 0, sz = pts.size(); i < sz; i++) {
            j = i + 1;
            myI = i;
            // Edges of equal latitude never cross the ray and would divide by zero below.
            if (pts.get(myI).latitude == pts.get(j % sz).latitude) {
                continue; //纬度相等则跳过
            }
            if (point.latitude < Math.min(pts.get(myI).latitude, pts.get(j % sz).latitude)) {
                continue;
            }
            // The half-open latitude range counts a vertex shared by two edges only once.
            if (point.latitude >= Math.max(pts.get(myI).latitude, pts.get(j % sz).latitude)) {
                continue;
            }
            // Longitude where the edge meets the point's latitude. For example, in a unit square
            // with the point at (0.5, 0.5), only the right edge gives 1 > 0.5, so count is 1 and
            // the point is inside.
            double lon = pts.get(myI).longitude + (point.latitude - pts.get(myI).latitude) * (pts.get(j % sz).longitude - pts.get(myI).longitude) / (
                    pts.get(j % sz).latitude - pts.get(myI).latitude);
            if (lon > point.longitude) {
                count++;
            }
        }
        if (count % 2 == 1) {
            return true;
        } else {
            //进行扩大范围判断
            Point curPoint;
            // An even count still passes if the point is within TOLERANCE_SCOPE of any vertex. An
            // empty list skips both loops and returns false.
            for (int i = 0; i < pts.size(); i++) {
                curPoint = pts.get(i);
                float distance = CoordinateConverter.calculateLineDistance(new DPoint(point.latitude, point.longitude), new DPoint(curPoint.latitude, curPoint.longitude));

                if (distance < TOLERANCE_SCOPE) {//此处应该是点与线的距离判断
                    return true;
                }
            }
        }
        return false;
    }

    //判断点是否在多边形边界线上
    public boolean isPointInPolygonBoundary(List<Point> pts, Point point) {
        for (int i = 0, sz = pts.size(); i < sz; i++) {
            int myI = i;
            Point a = pts.get(myI);
            Point b = pts.get((i + 1) % sz);
            if (point.latitude >= Math.min(a.latitude, b.latitude) && point.latitude <= Math.max(a.latitude, b.latitude)) {  //点的纬度在该边的纬度范围内
                // For an edge of equal latitudes this is 0/0, giving NaN, which never matches, so
                // the branch below tests that edge instead.
                double My_x = a.longitude + (point.latitude - a.latitude) * (b.longitude - a.longitude) / (b.latitude - a.latitude);
                if (My_x == point.longitude) {
                    return true;
                } else {
                    if (a.latitude == b.latitude) {
                        double maxLatitude = Math.max(a.longitude, b.longitude);
                        double minLatitude = Math.min(a.longitude, b.longitude);
                        if (point.latitude == a.latitude && point.longitude >= minLatitude && point.longitude <= maxLatitude) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    public boolean isPointInCircle(Point point, String redius, Point target) {
        // Throws NumberFormatException for text that is not a number.
        float mRadius = Float.parseFloat(redius);
        DPoint startPoint = new DPoint(point.latitude, point.longitude);
        DPoint endPoint = new DPoint(target.latitude, target.longitude);
        float distance = CoordinateConverter.calculateLineDistance(startPoint, endPoint);
        // True when distance is at most radius plus 200. With a radius of 300, a distance of 450
        // passes and 550 fails.
        return !(distance - mRadius > TOLERANCE_SCOPE);//判断是否在圆形区域内
    }

}
