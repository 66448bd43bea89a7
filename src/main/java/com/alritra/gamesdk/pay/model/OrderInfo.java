package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/**
 * An order the server made for a payment.
 */
public class OrderInfo {
    /**
     * QueryOrder asks the server about the order by this id.
     */
    public String platformOrderId;
    /**
     * What the pay SDK needs from the order, as the server gave it.
     */
    public JSONObject chargeData;

    public OrderInfo(String platformOrderId, JSONObject chargeData) {
        this.platformOrderId = platformOrderId;
        this.chargeData = chargeData;
    }
}
