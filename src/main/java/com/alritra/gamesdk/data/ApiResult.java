package com.alritra.gamesdk.data;

import org.json.JSONObject;

/**
 * A server answer's outcome: code 0 is success.
 */
public class ApiResult {
    private int code;

    public ApiResult parse(JSONObject json) {
        // A missing or non-numeric code reads as -1, so it is never taken for success.
        code = json.optInt("code", -1);
        return this;
    }

    public int getCode() {
        return code;
    }
}
