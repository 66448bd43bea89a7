package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;

import org.json.JSONObject;

/**
 * The end of a payment the pay SDK finished: the server's order tells the game's pay callback
 * whether it was paid (0, with the server's answer) or not.
 */
public class QueryOrder {
    public static final String ORDER_STATUS = "open/v4/pay/status";

    public void queryOrderStatus(PayEventData.PayData payData) {
        Bundle params = new Bundle();
        params.putString("platformOrderId", payData.orderInfo == null ? "" : payData.orderInfo.platformOrderId);
        ApiHelper.getInstance().request(ORDER_STATUS, params, false).subscribe(json -> {
            JSONObject result = json.optJSONObject("result");
            boolean paid = json.optInt("code", -1) == 0 && result != null && "paid".equals(result.optString("status"));
            SDKCallBacks.getIns().getPayCallBack().callback(paid ? 0 : -1, json.toString());
        }, e -> SDKCallBacks.getIns().getPayCallBack().callback(-1, e.getMessage()));
    }
}
