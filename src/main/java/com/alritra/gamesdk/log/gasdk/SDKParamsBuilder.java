package com.alritra.gamesdk.log.gasdk;

import com.barton.log.builder.ParamsBuilder;

import java.util.UUID;

/**
 * Builders for the SDK's own analytics events.
 */
public class SDKParamsBuilder {
    /**
     * Ties the pay events of this process together.
     */
    private static final String ORDER_TRACK_ID = UUID.randomUUID().toString();

    public static ParamsBuilder newInstance() {
        // Every builder starts with the same id, so events of one process share it; a new process
        // gets a new id.
        return new ParamsBuilder().append("sdk_order_track_id", ORDER_TRACK_ID);
    }

    public static String getOrderTrackId() {
        return ORDER_TRACK_ID;
    }
}
