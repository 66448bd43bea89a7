package com.barton.log.builder;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of one analytics event. A key appended again keeps its last value.
 */
public class ParamsBuilder {
    /**
     * Keeps properties in the order first appended; appending a key again updates its value but
     * keeps its place.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public ParamsBuilder append(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ParamsBuilder append(Map<String, String> map) {
        // Entries of map replace any values already appended under the same keys.
        params.putAll(map);
        return this;
    }

    public JSONObject toJSONObject() {
        return new JSONObject(params);
    }
}
