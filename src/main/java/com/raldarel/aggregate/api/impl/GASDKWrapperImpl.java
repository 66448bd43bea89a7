/*
 * Turns each GASDKWrapper call into a call on the tracker returned by GASDKMnanger.getGASDK, after
 * parse converts the game's JSON text into a JSONObject. Query methods hand the tracker's answer
 * to the callback's onSuccess. setTDDistinctId rejects an empty id with onError before it touches
 * the tracker. Parse failures are reported through AggregateAPI.sendLog rather than thrown.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.utils.BootParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the game's analytics calls to the tracker of GASDKMnanger. Properties arrive as JSON
 * text; text that is not a JSON object is logged and nothing is tracked.
 */
public class GASDKWrapperImpl implements GASDKWrapper {
    private static final String TAG = "GASDKWrapperImpl";

    /**
     * Used only by parse, to report JSON text it could not read.
     */
    private final AggregateAPI aggregateAPI;

    public GASDKWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    /**
     * The supplier asks BootParams on each call. A serverUrl extra parsed from a launch intent
     * therefore wins over initInfo's URL, while an empty or absent extra leaves initInfo's URL in
     * effect.
     */
    @Override
    public void initGASDK(Application application, SurveyInitInfo initInfo) {
        // Read at each upload: the launch intent's server URL is parsed after the application starts.
        GASDKMnanger.init(application, () -> BootParams.getServerUrl(initInfo.getLoginAndPayServerUrl()));
    }

    @Override
    public void track(String eventName) {
        // The one-argument form tracks under the event type "track" with an empty property object.
        GASDKMnanger.getGASDK().track("track", eventName, new JSONObject());
    }

    @Override
    public void track(String eventType, String eventName, String jsonInfo) {
        // A null result means the text was not a JSON object, so the event is dropped. Empty text
        // still tracks, with no properties.
        JSONObject properties = parse(jsonInfo);
        if (properties != null) {
            GASDKMnanger.getGASDK().track(eventType, eventName, properties);
        }
    }

    @Override
    public void profileTrack(String profileType, String jsonInfo) {
        // Same rule as track: unreadable text drops the profile update.
        JSONObject properties = parse(jsonInfo);
        if (properties != null) {
            GASDKMnanger.getGASDK().profileTrack(profileType, properties);
        }
    }

    @Override
    public void setUserId(String userId) {
        GASDKMnanger.getGASDK().setUserId(userId);
    }

    @Override
    public void setGameId(String gameId) {
        GASDKMnanger.getGASDK().setGameId(gameId);
    }

    @Override
    public void setCommonProperties(String jsonInfo) {
        JSONObject properties = parse(jsonInfo);
        // The tracker's setCommonProperties can throw JSONException. It is logged along with the
        // original text and is not passed on to the caller.
        try {
            if (properties != null) {
                GASDKMnanger.getGASDK().setCommonProperties(properties);
            }
        } catch (JSONException e) {
            Log.e(TAG, "setCommonProperties " + jsonInfo, e);
        }
    }

    @Override
    public void getPresetProperties(IUnityCallBack cb) {
        try {
            // The preset properties are sent as JSON text. A JSONException goes to onError as its
            // string instead.
            cb.onSuccess(GASDKMnanger.getGASDK().getPresetProperties().toString());
        } catch (JSONException e) {
            cb.onError(e.toString());
        }
    }

    @Override
    public void getDeviceId(IUnityCallBack cb) {
        cb.onSuccess(GASDKMnanger.getGASDK().getDeviceId());
    }

    @Override
    public void setTDDistinctId(String distinctId, IUnityCallBack cb) {
        // TextUtils.isEmpty treats null and "" alike, so both get onError and the tracker's
        // distinct id stays as it was.
        if (TextUtils.isEmpty(distinctId)) {
            cb.onError("distinct id is empty");
            return;
        }
        GASDKMnanger.getGASDK().setDistinctId(distinctId);
        // On success, the callback gets back the id that was just set.
        cb.onSuccess(distinctId);
    }

    @Override
    public void getTDDistinctId(IUnityCallBack cb) {
        cb.onSuccess(GASDKMnanger.getGASDK().getDistinctId());
    }

    @Override
    public void calibrateTime(long timestamp) {
        GASDKMnanger.getGASDK().calibrateTime(timestamp);
    }

    /**
     * Empty text gives no properties; text that is not a JSON object gives null.
     */
    private JSONObject parse(String jsonInfo) {
        // null or "" gives a new empty object, so the caller tracks with no properties instead of
        // dropping the event.
        if (TextUtils.isEmpty(jsonInfo)) {
            return new JSONObject();
        }
        try {
            // Text such as "[1]" or "abc" throws here, is reported, and yields null.
            return new JSONObject(jsonInfo);
        } catch (JSONException e) {
            aggregateAPI.sendLog("GASDK properties are not JSON -> " + jsonInfo + "<- error: " + e);
            return null;
        }
    }
}
