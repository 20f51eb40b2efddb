/*
 * Stand-in for AMap search (com.amap.api.services; the served 7.9.0 answers only from AMap's
 * servers, which cannot be had here): reverse geocoding and POI search over the small place list
 * of core/Places.java. Written from this app's callers; see README, "stubs/".
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/** A place: its name, point, region, category and street address. */
public class PoiItem implements Parcelable {
    private final String title;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String direction;
    private final String snippet;
    private final String typeDes;

    public PoiItem(String title, LatLonPoint latLonPoint, String provinceName, String cityName, String direction,
            String snippet, String typeDes) {
        this.title = title;
        this.latLonPoint = latLonPoint;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.direction = direction;
        this.snippet = snippet;
        this.typeDes = typeDes;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district the place lies in. */
    public String getDirection() {
        return direction;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(direction);
        dest.writeString(snippet);
        dest.writeString(typeDes);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            return new PoiItem(source.readString(), (LatLonPoint) source.readParcelable(LatLonPoint.class.getClassLoader()),
                    source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
