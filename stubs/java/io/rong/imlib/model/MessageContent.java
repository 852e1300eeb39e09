// Stand-in for the IM SDK's message content base: the burn-after-reading flag and time, and JSON helpers
// for the subclasses' encode() and decoding constructors.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {
    private boolean mDestruct;
    private long mDestructTime;

    /** The content as it travels: UTF-8 JSON; a subclass decodes it in its (byte[]) constructor. */
    public abstract byte[] encode();

    public boolean isDestruct() {
        return mDestruct;
    }

    public void setDestruct(boolean destruct) {
        mDestruct = destruct;
    }

    /** Seconds the message lives once read. */
    public long getDestructTime() {
        return mDestructTime;
    }

    public void setDestructTime(long time) {
        mDestructTime = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** The JSON object of encoded data; an empty one for malformed data. */
    protected static JSONObject fromJson(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** UTF-8 JSON of the key/value pairs; null values are left out, others are written as they print. */
    protected static byte[] toJson(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected static Uri uri(JSONObject json, String key) {
        String value = json.optString(key, null);
        return value == null ? null : Uri.parse(value);
    }
}
