package com.alritra.gamesdk.pay.model;

/**
 * One entry of the server's store_payment list: the pay type a pay SDK is registered under.
 */
public class PayType {
    /**
     * The same name as the "paytype" parameter cancelOrder sends.
     */
    public String paytype;
}
