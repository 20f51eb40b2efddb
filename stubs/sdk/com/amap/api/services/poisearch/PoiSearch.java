/*
 * Stand-in for AMap search (com.amap.api.services; the served 7.9.0 answers only from AMap's
 * servers, which cannot be had here): reverse geocoding and POI search over the small place list
 * of core/Places.java. Written from this app's callers; see README, "stubs/".
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** The radius of a bound given as 0 or less. */
    private static final int DEFAULT_RADIUS = 3000;
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: a keyword in the name or address, or categories "a|b|c"; a city ("" for any). */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean distanceSort;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        /** 0-based. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    /** A circle around a point, in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius <= 0 ? DEFAULT_RADIUS : radius;
            this.distanceSort = distanceSort;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Answers the query's page (1000) on the main thread; places nearest first when a bound asks for it. */
    public void searchPOIAsyn() {
        List<String> categories = query.category.isEmpty() ? null : Arrays.asList(query.category.split("\\|"));
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem place : Places.ALL) {
            boolean keyword = place.getTitle().contains(query.keyword) || place.getSnippet().contains(query.keyword);
            boolean category = categories == null || categories.contains(place.getTypeDes());
            boolean city = query.city.isEmpty() || query.city.equals(place.getCityName());
            boolean inside = bound == null || place.getLatLonPoint().distanceTo(bound.center) <= bound.radius;
            if (keyword && category && city && inside) {
                found.add(place);
            }
        }
        if (bound != null && (bound.distanceSort || query.distanceSort)) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(a.getLatLonPoint().distanceTo(bound.center), b.getLatLonPoint().distanceTo(bound.center));
                }
            });
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 1000 is AMap's success code; unlike AMap, this search never reports an error
                // code and looks only in Places.ALL.
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
