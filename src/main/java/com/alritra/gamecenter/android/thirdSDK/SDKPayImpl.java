/*
 * Subclasses supply pay and the activity hook, and the two context hooks here do nothing. order
 * runs asynchronously: pay is reached only from the server's answer, never directly.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;

import org.json.JSONObject;

/**
 * A pay SDK: order makes the payment's order on the server and then has the SDK pay it. A failed
 * order ends the payment at the game's pay callback.
 */
public abstract class SDKPayImpl implements SDK {
    public static final String ORDER_CREATE = "open/v4/pay/create";

    public void order(PayEventData.PayData payData) {
        PayEventData.PayReq req = payData.payReq;
        Bundle params = new Bundle();
        params.putString("prodId", req.prodId);
        params.putString("prodName", req.prodName);
        params.putString("prodCount", req.prodCount);
        params.putString("appInfo", req.appInfo);
        params.putString("gameId", req.gameId);
        params.putString("paytype", payData.payType.paytype);
        params.putString("uid", SDKWrapper.getInstance().getUid());
        params.putString("token", SDKWrapper.getInstance().getAuthCode());
        // The order is created on the server before any SDK payment; every failure goes to the pay
        // callback, which SDKAPI.payNew sets before calling order.
        ApiHelper.getInstance().request(ORDER_CREATE, params, true).subscribe(json -> {
            JSONObject result = json.optJSONObject("result");
            // Both a zero code and a result object are needed: a missing code reads as -1, and
            // {"code":0} with no result still fails.
            if (json.optInt("code", -1) == 0 && result != null) {
                payData.orderInfo = new OrderInfo(result.optString("platformOrderId"), result.optJSONObject("chargeData"));
                pay(payData);
            } else {
                // optString gives "" when the answer has no msg, so the game may get -1 with an
                // empty message.
                SDKCallBacks.getIns().getPayCallBack().callback(-1, json.optString("msg"));
            }
        }, e -> SDKCallBacks.getIns().getPayCallBack().callback(-1, e.getMessage()));
    }

    /**
     * Pays the ordered payment.
     */
    public abstract void pay(PayEventData.PayData payData);

    @Override
    public void onAttachBaseContext(Context base, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
