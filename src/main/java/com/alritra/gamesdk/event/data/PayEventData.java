package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;

import java.util.HashMap;

/**
 * A payment as it passes from the game through the server order to the pay SDK.
 */
public class PayEventData {

    public enum ProductType {
        INAPP,
        SUBS
    }

    /**
     * What the game asks to buy.
     */
    public static class PayReq {
        public String prodId;
        public String prodName;
        /**
         * The count is held as text, like the other fields, not as a number.
         */
        public String prodCount;
        /**
         * The game's own order id.
         */
        public String appInfo;
        public String gameId;
        public ProductType productType;
        public String offerToken;
        public HashMap<String, String> extra;
    }

    /**
     * A product as the pay SDK's store knows it.
     */
    public static class ProductInfo {
        public String prodId;
        /**
         * The price is kept as text, not a number.
         */
        public String prodPrice;
        public String prodName;
    }

    /**
     * The fields fill in as the payment moves on: the request, then the order, then the store's
     * product. Any of them may still be null.
     */
    public static class PayData {
        public PayReq payReq;
        public PayType payType;
        public OrderInfo orderInfo;
        public ProductInfo productInfo;
    }

    /**
     * A payment whose order another SDK (the proxy) made.
     */
    public static class SDKDirectlyPayData extends PayData {
        /**
         * This is the other SDK's order, kept alongside the inherited orderInfo. Because the class
         * extends PayData, it goes wherever a PayData does.
         */
        public OrderInfo proxyOrderInfo;
        public String originalPayType;
    }
}
