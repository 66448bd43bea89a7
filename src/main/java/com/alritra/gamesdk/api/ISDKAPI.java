package com.alritra.gamesdk.api;

import java.util.HashMap;

/**
 * What the SDK offers the game on top of login and pay: attribution parameters and events.
 */
public interface ISDKAPI {

    /**
     * These are common parameters set once for the SDK; the report calls carry a map for one
     * event.
     */
    void setAppsFlyerCommonParam(HashMap<String, String> params);

    void setFirebaseCommonParam(HashMap<String, String> params);

    void appsFlyerEventReport(String eventName, HashMap<String, String> map);

    void firebaseEventReport(String eventName, HashMap<String, String> map);

    void getAppsFlyerDeviceId(SDKCallBack.Extend extend);

    void setFirebaseUserProperty(HashMap<String, String> map);
}
