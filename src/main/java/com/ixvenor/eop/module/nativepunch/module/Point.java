package com.ixvenor.eop.module.nativepunch.module;

/**
 * A map point for the punch fence checks: longitude first, then latitude, as the punch server
 * writes its coordinates ("longitude,latitude").
 */
public class Point {
    public double longitude;
    public double latitude;

    public Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "Point{" + longitude + "," + latitude + '}';
    }
}
