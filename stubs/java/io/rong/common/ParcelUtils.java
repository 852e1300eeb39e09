// Stand-in for the IM SDK's parcel helpers: write values that the reader takes back with the plain
// Parcel.readString/readInt.
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value);
    }
}
