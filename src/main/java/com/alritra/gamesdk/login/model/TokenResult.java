/*
 * Reads a guest-login answer that is already a JSONObject into code, message and token; parse
 * fills this instance and returns it.
 */
package com.alritra.gamesdk.login.model;

import org.json.JSONObject;

/**
 * The server's answer to a guest login: {"code","msg","result":{"token"}}.
 */
public class TokenResult {
    private int code;
    private String info;
    public String token;

    public TokenResult parse(JSONObject json) {
        code = json.optInt("code", -1);
        info = json.optString("msg");
        JSONObject result = json.optJSONObject("result");
        // A missing result object gives "" rather than null.
        token = result == null ? "" : result.optString("token");
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
