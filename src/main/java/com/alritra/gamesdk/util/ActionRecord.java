package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;

/**
 * Records a payment's end on the server.
 */
public class ActionRecord {
    public static final String ORDER_CANCEL = "open/v4/pay/cancel";

    /**
     * The server cancels the order, and the game's pay callback hears the failure: resultCode, or
     * -1 where there is none.
     */
    public static void cancelOrder(String platformOrderId, String payType, String msg, int resultCode, PayEventData.PayData req) {
        Bundle params = new Bundle();
        params.putString("platformOrderId", platformOrderId);
        params.putString("paytype", payType);
        params.putString("msg", msg);
        params.putString("code", String.valueOf(resultCode));
        // The request runs asynchronously and its outcome is only logged; the callback below does
        // not wait for it.
        ApiHelper.getInstance().request(ORDER_CANCEL, params, true)
                .subscribe(json -> SDKLog.i("cancelOrder " + json), e -> SDKLog.e("cancelOrder", e));
        // 0 would read as success, so a code of 0 is reported as -1.
        SDKCallBacks.getIns().getPayCallBack().callback(resultCode != 0 ? resultCode : -1, msg);
    }
}
