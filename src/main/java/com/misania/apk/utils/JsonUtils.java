package com.misania.apk.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson conversions.
 */
public class JsonUtils {

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return CommUtils.getInstant().getGson().fromJson(json, cls);
    }

    /**
     * A JSON object as a map (numbers come back as Double, objects as maps, arrays as lists).
     */
    public static Map<String, Object> jsonToMap(String json) {
        return CommUtils.getInstant().getGson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
