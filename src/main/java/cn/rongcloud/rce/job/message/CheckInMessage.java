/*
 * Chat message content tagged EIM:CheckInNtfy and flagged as counted and persisted, carrying a
 * text content and an integer type that also serves as its list item type. It is encoded to and
 * decoded from UTF-8 JSON with the keys content and type, and written to and read from a Parcel in
 * the order content, then type.
 */
package cn.rongcloud.rce.job.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "EIM:CheckInNtfy", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CheckInMessage extends MessageContent implements MultiItemEntity {

    private static final String TAG = CheckInMessage.class.getSimpleName();
    private String content;
    /**
     * Returned by getItemType, so a multi-type list adapter picks its layout from it; the CLOCK_*
     * constants name the values 0 to 3, but decoding accepts any int.
     */
    private int type;

    public static final int CLOCK_COMMON = 0;   // 普通上下班考情消息
    public static final int CLOCK_REMIND = 1;   // 提醒打卡消息
    public static final int CLOCK_RESULT = 2;   // 打卡完成消息
    public static final int CLOCK_SUMMARY = 3;  // 打卡总结消息

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Missing keys leave content null and type 0 (CLOCK_COMMON); malformed JSON is only logged and
     * leaves the same defaults.
     */
    public CheckInMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "JSONException "+ e.getMessage());
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if(jsonObject.has("type")) {
                type = jsonObject.optInt("type");
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException" + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", getContent());
            jsonObject.put("type", getItemType());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException "+ e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: content first, then type.
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getItemType());
    }

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CheckInMessage> CREATOR = new Parcelable.Creator<CheckInMessage>() {

        @Override
        public CheckInMessage createFromParcel(Parcel source) {
            return new CheckInMessage(source);
        }

        @Override
        public CheckInMessage[] newArray(int size) {
            return new CheckInMessage[size];
        }
    };

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    public CheckInMessage(Parcel in) {
        content = in.readString();
        type = in.readInt();
    }

    /**
     * Builds a message with only a type; content stays null until setContent is called.
     */
    public CheckInMessage(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
