package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for Google Play Billing (not served): a purchase, as the JSON PlayStore
 * wrote for it and PlayStore's signature of that JSON.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        // Only the productIds array is read here; the library also falls back to a single
        // productId field.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // Returned raw here; the library maps JSON state 4 to PENDING and any other to PURCHASED.
        return json.optInt("purchaseState");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /**
     * Null when the purchase flow was given neither id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return json.has("obfuscatedAccountId") || json.has("obfuscatedProfileId") ? new AccountIdentifiers() : null;
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }

    public class AccountIdentifiers {
        public String getObfuscatedAccountId() {
            return json.optString("obfuscatedAccountId");
        }

        public String getObfuscatedProfileId() {
            return json.optString("obfuscatedProfileId");
        }
    }
}
