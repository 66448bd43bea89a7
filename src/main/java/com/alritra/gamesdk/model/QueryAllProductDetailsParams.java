/*
 * Immutable holder of a single product type, set once in the constructor and only read afterwards.
 */
package com.alritra.gamesdk.model;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * Which products ExtendAPI.queryAllProductDetailsAsync lists.
 */
public class QueryAllProductDetailsParams {
    private final PayEventData.ProductType type;

    public QueryAllProductDetailsParams(PayEventData.ProductType type) {
        this.type = type;
    }

    public PayEventData.ProductType getType() {
        return type;
    }
}
