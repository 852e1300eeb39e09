// Stand-in for the IM SDK's burn command: tells the other side which messages (by server id) were burned.
package io.rong.message;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Burned server ids sit in one mutable list, written and read back as the JSON array uids.
 */
@MessageTag(value = "IM:BurnCmd", flag = MessageTag.NONE)
public class DestructionCmdMessage extends MessageContent {
    private final List<String> mUIds = new ArrayList<>();

    public DestructionCmdMessage() {
    }

    public DestructionCmdMessage(byte[] data) {
        JSONArray uIds = fromJson(data).optJSONArray("uids");
        for (int i = 0; uIds != null && i < uIds.length(); i++) {
            mUIds.add(uIds.optString(i));
        }
    }

    public void addBurnMessageUId(String uId) {
        mUIds.add(uId);
    }

    public List<String> getBurnMessageUIds() {
        return mUIds;
    }

    @Override
    public byte[] encode() {
        return toJson("uids", new JSONArray(mUIds));
    }
}
