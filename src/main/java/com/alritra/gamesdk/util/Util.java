package com.alritra.gamesdk.util;

import com.google.gson.Gson;

/**
 * JSON text to objects, by field name.
 */
public class Util {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
