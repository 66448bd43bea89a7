package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for Google Play Billing (not served): the Google Play that the stand-in's
 * BillingClient talks to, in this process. It holds the product catalogue (what the developer set
 * up in Google Play: addProduct), the purchases made and not consumed yet, and a key of its own
 * that signs each purchase; verify is the check a game server makes of a purchase it is sent. A
 * purchase flow ends with the user cancelling, unpaid, unless a test has called
 * setNextPurchaseOutcome for it.
 */
public final class PlayStore {
    private static final Map<String, JSONObject> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> unconsumed = new LinkedHashMap<>();
    private static final Set<String> issuedTokens = new HashSet<>();
    private static final byte[] key = new byte[32];
    private static int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    static {
        new SecureRandom().nextBytes(key);
    }

    private PlayStore() {
    }

    /**
     * A product of the catalogue: type is BillingClient.ProductType.INAPP or SUBS (billed monthly).
     */
    public static synchronized void addProduct(String productId, String type, String title, long priceAmountMicros,
                                               String currencyCode) {
        try {
            // 990000 micros in USD gives "USD 0.99". Google Play formats the price for the user's
            // locale instead.
            JSONObject product = new JSONObject().put("productId", productId).put("type", type).put("title", title)
                    .put("name", title).put("description", title).put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode)
                    .put("price", String.format(Locale.US, "%s %.2f", currencyCode, priceAmountMicros / 1e6));
            if (BillingClient.ProductType.SUBS.equals(type)) {
                product.put("subscriptionPeriod", "P1M");
            }
            products.put(productId, product);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only tests call this: the next purchase flow ends with a purchase in purchaseState
     * (Purchase.PurchaseState.PURCHASED or PENDING) instead of the user cancelling.
     */
    public static synchronized void setNextPurchaseOutcome(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /**
     * True when this store signed originalJson with signature, for a purchase token it issued.
     */
    public static synchronized boolean verify(String originalJson, String signature) {
        try {
            return MessageDigest.isEqual(sign(originalJson).getBytes(StandardCharsets.UTF_8),
                    signature.getBytes(StandardCharsets.UTF_8))
                    && issuedTokens.contains(new JSONObject(originalJson).optString("purchaseToken"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The catalogue's product of this id and type, or null.
     */
    static synchronized JSONObject product(String productId, String type) {
        JSONObject product = products.get(productId);
        return product != null && product.optString("type").equals(type) ? product : null;
    }

    /**
     * The end of a purchase flow for productId: null when the user cancels (the default), else the
     * purchase, kept until it is consumed. The outcome a test set is used once.
     */
    static synchronized Purchase purchase(String productId, String accountId, String profileId) {
        int state = nextPurchaseState;
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return null;
        }
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject().put("orderId", "GPA." + token.substring(0, 8))
                    .put("productIds", new JSONArray().put(productId)).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", state).put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId)
                    .put("autoRenewing", products.get(productId).optString("type").equals(BillingClient.ProductType.SUBS))
                    .toString();
            Purchase purchase = new Purchase(json, sign(json));
            issuedTokens.add(token);
            unconsumed.put(token, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The purchases of products of this type not consumed yet.
     */
    static synchronized List<Purchase> unconsumed(String type) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : unconsumed.values()) {
            if (products.get(purchase.getProducts().get(0)).optString("type").equals(type)) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    /**
     * False when no purchase with this token waits to be consumed.
     */
    static synchronized boolean consume(String purchaseToken) {
        return unconsumed.remove(purchaseToken) != null;
    }

    /**
     * Signs with HMAC-SHA256 under a key made anew in each process, so signatures never verify
     * across runs. Real Google Play signs with RSA, checked against the app's public key.
     */
    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
