/*
 * Holds one nearby place for the location picker, a map-search PoiItem plus a selected flag, and
 * packs both into a Parcel so it can travel as an Intent extra between activities.
 */
package cn.rongcloud.rce.job.ui.locationchoose;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

public class NearLocation implements Parcelable {

    private PoiItem poiItem;
    private boolean selected;

    public static final Creator<NearLocation> CREATOR = new Creator<NearLocation>() {
        @Override
        public NearLocation createFromParcel(Parcel in) {
            return new NearLocation(in);
        }

        @Override
        public NearLocation[] newArray(int size) {
            return new NearLocation[size];
        }
    };

    public NearLocation() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the PoiItem first, then the flag
     * as one byte where any nonzero value means selected. Changing one order without the other
     * misreads the parcel.
     */
    protected NearLocation(Parcel in) {
        poiItem = in.readParcelable(PoiItem.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(poiItem, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
