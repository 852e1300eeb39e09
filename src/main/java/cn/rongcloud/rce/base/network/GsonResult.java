package cn.rongcloud.rce.base.network;

import com.google.gson.JsonElement;

/**
 * A server reply: its code and its result, kept as JSON so that it can be stored as it came.
 */
public class GsonResult {
    private int code;
    private JsonElement result;

    public int getCode() {
        return code;
    }

    public JsonElement getResult() {
        return result;
    }
}
