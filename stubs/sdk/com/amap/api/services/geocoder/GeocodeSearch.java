/*
 * Stand-in for AMap search (com.amap.api.services; the served 7.9.0 answers only from AMap's
 * servers, which cannot be had here): reverse geocoding and POI search over the small place list
 * of core/Places.java. Written from this app's callers; see README, "stubs/".
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the nearest place: its street address when it lies within the query's radius,
     * else only its district. Answers 1000 on the main thread.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        for (PoiItem place : Places.ALL) {
            if (nearest == null || place.getLatLonPoint().distanceTo(query.getPoint())
                    < nearest.getLatLonPoint().distanceTo(query.getPoint())) {
                nearest = place;
            }
        }
        String address = nearest.getProvinceName() + nearest.getCityName() + nearest.getDirection();
        if (nearest.getLatLonPoint().distanceTo(query.getPoint()) <= query.getRadius()) {
            address += nearest.getSnippet() + nearest.getTitle();
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
