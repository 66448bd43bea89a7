/*
 * Wraps one private SharedPreferences file named aggregate_sdk_data with typed getters and setters
 * and a per-key callback table. Setters write with apply, so the new value is readable at once and
 * reaches disk later. After RegListener, each change to the file goes to
 * onSharedPreferenceChanged, which looks up the callback for that key. UnRegListener stops this
 * until RegListener is called again.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.raldarel.aggregate.api.DataCallBack;

import java.util.HashMap;

/**
 * The SDK's persistent key-value store. Callbacks added with AddListen fire when their key
 * changes, while the store's listener is registered.
 */
public class DataPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String NAME = "aggregate_sdk_data";

    private final SharedPreferences preferences;
    /**
     * Holds one callback per key, so calling AddListen again for the same key replaces the earlier
     * callback.
     */
    private final HashMap<String, DataCallBack> listeners = new HashMap<>();

    public DataPreferences(Application application) {
        this.preferences = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false, just as GetIntVal reads a missing key as 0, so absence and a
     * stored default look the same.
     */
    public boolean GetBooleanVal(String key) {
        return preferences.getBoolean(key, false);
    }

    public int GetIntVal(String key) {
        return preferences.getInt(key, 0);
    }

    public void SetBooleanVal(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void SetIntVal(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void SetStringVal(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void AddListen(String key, DataCallBack callBack) {
        listeners.put(key, callBack);
    }

    /**
     * SharedPreferences keeps its listeners by weak reference, so this object must stay reachable
     * for callbacks to arrive.
     */
    public void RegListener() {
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void UnRegListener() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A changed key with no callback is ignored.
        DataCallBack callBack = listeners.get(key);
        if (callBack != null) {
            callBack.Callback(key);
        }
    }
}
