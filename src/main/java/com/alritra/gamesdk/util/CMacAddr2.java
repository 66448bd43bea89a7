/*
 * Keeps one random UUID per install in the "alritra_device" preferences and creates it on the
 * first getUuid call. The preferences come from SDKWrapper's context, which must be set first.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.UUID;

/**
 * The device's uuid: made once per install and kept.
 */
public class CMacAddr2 {
    private static final CMacAddr2 INS = new CMacAddr2();

    public static CMacAddr2 getins() {
        return INS;
    }

    public boolean isUuidReady() {
        return prefs().contains("uuid");
    }

    /**
     * Synchronized so that two first callers in this process cannot each store a different uuid.
     */
    public synchronized String getUuid() {
        SharedPreferences prefs = prefs();
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    private SharedPreferences prefs() {
        return SDKWrapper.getInstance().getContext().getSharedPreferences("alritra_device", Context.MODE_PRIVATE);
    }
}
