package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The end of a payment the pay SDK finished: the server's order tells the game's pay callback
 * whether it was paid (0, with the server's answer) or not. The pay SDK's report of the payment
 * reaches the server in parallel, so an order still "created" is asked again, a few times.
 */
public class QueryOrder {
    public static final String ORDER_STATUS = "open/v4/pay/status";
    private static final int TRIES = 5;
    private static final long INTERVAL_MS = 500;

    public void queryOrderStatus(PayEventData.PayData payData) {
        // 5 tries with 500 ms between give up to 4 waits, about 2 seconds, before a still
        // "created" order is reported as -1.
        query(payData, TRIES);
    }

    private void query(PayEventData.PayData payData, int tries) {
        Bundle params = new Bundle();
        params.putString("platformOrderId", payData.orderInfo == null ? "" : payData.orderInfo.platformOrderId);
        ApiHelper.getInstance().request(ORDER_STATUS, params, false).subscribe(json -> {
            JSONObject result = json.optJSONObject("result");
            // A nonzero code or no result leaves status "", which ends the queries as not paid.
            String status = json.optInt("code", -1) == 0 && result != null ? result.optString("status") : "";
            if ("created".equals(status) && tries > 1) {
                // The retry runs on the timer's thread with one try fewer; each query either
                // retries or calls back, so the callback fires once.
                Observable.timer(INTERVAL_MS, TimeUnit.MILLISECONDS).subscribe(t -> query(payData, tries - 1));
                return;
            }
            SDKCallBacks.getIns().getPayCallBack().callback("paid".equals(status) ? 0 : -1, json.toString());
        }, e -> SDKCallBacks.getIns().getPayCallBack().callback(-1, e.getMessage()));
    }
}
