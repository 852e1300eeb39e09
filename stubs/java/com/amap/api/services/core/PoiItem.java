// Stand-in for the AMap point of interest: one place of the POI search stand-in, parcelable so
// that it can travel in Intents.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

    private final String mId;
    private final LatLonPoint mLatLonPoint;
    private final String mTitle;
    private final String mSnippet;
    private String mCityCode;
    // Metres from the search centre; -1 when the search had no centre.
    private int mDistance = -1;

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(), new LatLonPoint(in.readDouble(),
                    in.readDouble()), in.readString(), in.readString());
            item.mCityCode = in.readString();
            item.mDistance = in.readInt();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        mId = id;
        mLatLonPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these seven values go into the parcel, and CREATOR reads them back in the same
        // order; the library's PoiItem also carries fields such as its address and type, which
        // this stub lacks.
        dest.writeString(mId);
        dest.writeDouble(mLatLonPoint.getLatitude());
        dest.writeDouble(mLatLonPoint.getLongitude());
        dest.writeString(mTitle);
        dest.writeString(mSnippet);
        dest.writeString(mCityCode);
        dest.writeInt(mDistance);
    }
}
