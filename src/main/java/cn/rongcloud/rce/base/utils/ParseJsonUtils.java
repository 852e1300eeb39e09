/*
 * Converts a JSON tree into an instance of the given class, using a new Gson for each call.
 */
package cn.rongcloud.rce.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class ParseJsonUtils {

    public static <T> T getObjectFromJson(JsonElement json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
