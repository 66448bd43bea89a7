/*
 * Handles Firebase messaging service callbacks and forwards push events into the SDK. A data
 * message is copied into a JSON object, tracked as push_receive with its data appended, and handed
 * as a string to the callback stored in FirebasePush. Deleted-message notices are tracked as
 * push_delete. A new token is tracked as client_push_token and reported through ReportPushToken,
 * unless the SDK still holds the default user id, in which case FirebasePush.setUserId reports it
 * later.
 */
package com.alritra.growsdk.third;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alritra.growsdk.params.FirebaseParams;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.network.ReportPushToken;
import com.alritra.pushbase.params.PushChannelParams;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowSDKFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = GrowSDKFirebaseMessagingService.class.getSimpleName();

    private static final String PUSH_TOKEN_FIREBASE_PROJECT_ID = "firebaseProjectId";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // 收到推送：上报 push_receive，并通过 FirebasePush 的 callback 交给游戏侧处理
        super.onMessageReceived(message);
        try {
            Map<String,String> map = message.getData();

            JSONObject dataJson = new JSONObject();

            // Data entries are all strings, so the JSON holds the same key-value pairs as the map.
            for(Map.Entry<String,String> entry:map.entrySet()){
                dataJson.put(entry.getKey(),entry.getValue());
            }

            FirebasePush.getIns().sendGAMasssage("push_receive",
                    SDKManager.getInstance().getPushParamsBuilder().append(map)
            );
            if (FirebasePush.getIns().getCallback() != null) {
                FirebasePush.getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, dataJson.toString());
            } else {
                LogUtils.e("The callback is null. Please check callback ");
            }
            Log.i(TAG, "onMessageReceived: " + dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        FirebasePush.getIns().sendGAMasssage("push_delete",
                SDKManager.getInstance().getPushParamsBuilder()
        );
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        FirebasePush.getIns().sendGAMasssage("client_push_token",
                SDKManager.getInstance().getPushParamsBuilder()
        );

        // With the default user id the token is not reported here; setUserId fetches and reports
        // it once a user id is set.
        if ("GROWSDK-PUSHSDK-DEFAULT-USERID".equals(SDKManager.getInstance().getUserId())) {
            return;
        }
        ReportPushToken.getIns().reportToken(token, PushEnum.FIREBASE, getChannelParams());
    }

    /**
     * Builds {firebaseProjectId: id} when the registered channel params are FirebaseParams, and an
     * empty map otherwise. It needs FirebasePush.regist to have stored PushParams, because
     * getPushParams() is dereferenced.
     */
    public static Map<String, String> getChannelParams() {
        Map<String, String> channelParams = new HashMap<>();
        PushChannelParams pushChannelParams = FirebasePush.getIns().getPushParams().getChannelParams();
        FirebaseParams firebaseParams = null;
        if(pushChannelParams instanceof FirebaseParams) {
            firebaseParams = (FirebaseParams)pushChannelParams;
        }
        if (firebaseParams != null) {
            channelParams.put(PUSH_TOKEN_FIREBASE_PROJECT_ID, firebaseParams.getFirebaseProjectId());
        }
        return channelParams;
    }
}
