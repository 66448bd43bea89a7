package com.alritra.gamecenter.android.third.hwgoogleplay;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases cached before the purchase flow (sp1), keyed by Google product id. HwGooglePlay
 * loads the map from and saves it to SharedPreferences.
 */
public class Inventory {
    /**
     * One shared instance, so every caller works on the same map.
     */
    private static final Inventory INS = new Inventory();
    private Map<String, CachePurchase> mPurchaseMap = new HashMap<>();

    public static Inventory getInventory() {
        return INS;
    }

    public Map<String, CachePurchase> getmPurchaseMap() {
        return mPurchaseMap;
    }

    public void setmPurchaseMap(Map<String, CachePurchase> purchaseMap) {
        // Replaces the map and does not merge it: earlier entries are dropped. The caller's map is
        // kept, not copied, so later changes to it show here.
        mPurchaseMap = purchaseMap;
    }

    public CachePurchase getPurchase(String key) {
        return mPurchaseMap.get(key);
    }

    public void addPurchase(String key, CachePurchase purchase) {
        mPurchaseMap.put(key, purchase);
    }

    /**
     * The purchase under key as JSON, or "" when there is none.
     */
    public String getOneOfPurchase(String key) {
        CachePurchase purchase = getPurchase(key);
        // A new Gson writes the same field names as the cache.
        return purchase == null ? "" : new Gson().toJson(purchase);
    }
}
