/*
 * Stand-in for AMap search (com.amap.api.services; the served 7.9.0 answers only from AMap's
 * servers, which cannot be had here): reverse geocoding and POI search over the small place list
 * of core/Places.java. Written from this app's callers; see README, "stubs/".
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    /**
     * Drops latLonType, which AMap's query keeps.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
