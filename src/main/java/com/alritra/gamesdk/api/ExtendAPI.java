/*
 * A contract only. Three methods answer through an ExtendCallBack; onEvent, jumpSpecialUrl and
 * configLoginWay return nothing and give the caller no answer.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;

import com.alritra.gamesdk.model.QueryAllProductDetailsParams;

import org.json.JSONObject;

/**
 * Calls that go to the third-party SDKs as commands (SDKAPI.thirdExtend).
 */
public interface ExtendAPI {

    void queryAllProductDetailsAsync(QueryAllProductDetailsParams params, ExtendCallBack<String> back);

    void getTiktokOpenExtraInfo(ExtendCallBack<String> callBack);

    void onEvent(String name, JSONObject param);

    void jumpSpecialUrl(Activity ctx, String url);

    void configLoginWay(String param);

    void reportGameUserInfoToChannel(JSONObject gameUserInfo, ExtendCallBack<String> callBack);
}
