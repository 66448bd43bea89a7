/*
 * Turns the server's login answer text into a code, a message and, when a result object is
 * present, a LoginInfo read from it by Gson through Util.fromJson; parse fills this instance and
 * returns it, so it chains after the constructor.
 */
package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a login: {"code","msg","result":{user}}. Text that is not such an
 * answer gives code -1.
 */
public class LoginResult {
    private int code = -1;
    private String info = "";
    public LoginInfo loginInfo;

    public LoginResult parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            code = json.optInt("code", -1);
            info = json.optString("msg");
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                // loginInfo stays null when the answer has no result object.
                loginInfo = Util.fromJson(result.toString(), LoginInfo.class);
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so code is still -1 and the parser's
            // message replaces info.
            info = e.getMessage();
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
