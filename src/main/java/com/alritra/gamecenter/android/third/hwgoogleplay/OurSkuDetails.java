/*
 * Holds one product's price and text in a single shape, whether it came from the newer
 * ProductDetails or the older SkuDetails billing class, paired with the game's own product id.
 * Either getSkuDetails overload returns a fresh object and ignores the fields of the instance it
 * is called on. Callers then read the result through the getters.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

public class OurSkuDetails {
    private String ourProductId;

    private String productId;
    private String type;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;

    private String title;
    private String description;

    /**
     * Price, micros and currency come from the one-time purchase offer details.
     * price_amount_micros is the price times one million, so a price of 0.99 is stored as 990000.
     */
    public OurSkuDetails getSkuDetails(ProductDetails details, String sourceId){
        OurSkuDetails skuDetails = new OurSkuDetails();
        skuDetails.ourProductId = sourceId;
        skuDetails.productId = details.getProductId();
        skuDetails.type = details.getProductType();
        skuDetails.price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        skuDetails.price_amount_micros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        skuDetails.price_currency_code = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        skuDetails.title = details.getTitle();
        skuDetails.description = details.getDescription();
        return skuDetails;
    }

    /**
     * Legacy mapping: getSku supplies productId, and the formatted price and micros are read
     * directly from SkuDetails.
     */
    public OurSkuDetails getSkuDetails(SkuDetails details, String sourceId){
        OurSkuDetails skuDetails = new OurSkuDetails();
        skuDetails.ourProductId = sourceId;
        skuDetails.productId = details.getSku();
        skuDetails.type = details.getType();
        skuDetails.price = details.getPrice();
        skuDetails.price_amount_micros = details.getPriceAmountMicros();
        skuDetails.price_currency_code = details.getPriceCurrencyCode();
        skuDetails.title = details.getTitle();
        skuDetails.description = details.getDescription();
        return skuDetails;
    }

    public String getSku() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return price_amount_micros;
    }

    public String getPriceCurrencyCode() {
        return price_currency_code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This is the only setter, so the game product id can be reassigned after creation; every
     * other field stays as the builder set it.
     */
    public void setOurProductId(String ourProductId) {
        this.ourProductId = ourProductId;
    }


    public String getOurProductId() {
        return ourProductId;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
