/*
 * A plain data holder with accessors and no checks: every setter takes any value, null included.
 * Gson maps it by field name, so renaming or retyping a field changes the cached JSON, and entries
 * saved under an old name read back with that field null. Every value but subs is a String, so
 * counts and prices are never parsed here.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

/**
 * A Google Play purchase as the SDK caches it (sp1 before the purchase flow, keyed by Google product
 * id; sp2 after payment, keyed by purchase token): the game's order and product, the price Google
 * showed and, once paid, the purchase's JSON and encoded signature. Stored as Gson JSON, so the
 * field names are the cache's format.
 */
public class CachePurchase {
    private String sku;
    private String orderTrackId;
    private String userId;
    private String prodId;
    /**
     * A count kept as text, such as "1"; a caller that needs a number parses it and must handle
     * null or non-numeric text.
     */
    private String prodCount;
    private String gameId;
    /**
     * proPrice, skuPrice and skuPriceCode are separate strings; nothing here keeps them consistent
     * with each other or with priceAmountMicros.
     */
    private String proPrice;
    private String prodName;
    /**
     * In Google Play's micro-units, one million per currency unit: a price of 4.99 is held as
     * "4990000".
     */
    private String priceAmountMicros;
    private String skuPrice;
    private String skuPriceCode;
    private String developerPayload;
    private String proxyOrderId;
    private String platformOrderId;
    private String payType;
    private String paymentMode;
    private String recurrenceMode;
    private String billingCycleCount;
    private String offToken;
    /**
     * purchaseData and signature stay null until the payment is done, so an sp1 entry written
     * before payment serializes without them.
     */
    private String purchaseData;
    private String signature;
    /**
     * Defaults to false, so cached JSON without a subs key reads back as not a subscription.
     */
    private boolean subs;

    public String getSku() {
        return sku;
    }

    /**
     * Setters only store values; the caller chooses the key a purchase is cached under, so
     * changing sku after caching does not move the entry to another key.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getOrderTrackId() {
        return orderTrackId;
    }

    public void setOrderTrackId(String orderTrackId) {
        this.orderTrackId = orderTrackId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdCount() {
        return prodCount;
    }

    public void setProdCount(String prodCount) {
        this.prodCount = prodCount;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getSkuPriceCode() {
        return skuPriceCode;
    }

    public void setSkuPriceCode(String skuPriceCode) {
        this.skuPriceCode = skuPriceCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getProxyOrderId() {
        return proxyOrderId;
    }

    public void setProxyOrderId(String proxyOrderId) {
        this.proxyOrderId = proxyOrderId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getRecurrenceMode() {
        return recurrenceMode;
    }

    public void setRecurrenceMode(String recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    public String getBillingCycleCount() {
        return billingCycleCount;
    }

    public void setBillingCycleCount(String billingCycleCount) {
        this.billingCycleCount = billingCycleCount;
    }

    public void setOffToken(String offToken) {
        this.offToken = offToken;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isSubs() {
        return subs;
    }

    /**
     * A primitive boolean, so Gson always writes it, even when false, unlike the null strings.
     */
    public void setSubs(boolean subs) {
        this.subs = subs;
    }
}
