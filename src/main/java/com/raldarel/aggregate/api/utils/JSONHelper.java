package com.raldarel.aggregate.api.utils;

import com.google.gson.Gson;

/**
 * JSON text to objects and back, by field name.
 */
public class JSONHelper {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty json gives null; fields absent from the text keep their Java defaults.
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
