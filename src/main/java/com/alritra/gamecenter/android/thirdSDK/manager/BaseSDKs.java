package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The SDKs registered for one job, by name; an SDK may serve under several names.
 */
public class BaseSDKs<T> {
    private final LinkedHashMap<String, T> sdks = new LinkedHashMap<>();

    public synchronized void regist(String name, T sdk) {
        // A second SDK under the same name replaces the first.
        sdks.put(name, sdk);
    }

    /**
     * null when no SDK serves under name.
     */
    public synchronized T getSDK(String name) {
        return sdks.get(name);
    }

    /**
     * Each registered SDK once.
     */
    public synchronized List<T> getSDKs() {
        // Copied under the lock, so callers can loop while others register. The set keeps
        // registration order and drops an SDK met a second time.
        return new ArrayList<>(new LinkedHashSet<>(sdks.values()));
    }
}
