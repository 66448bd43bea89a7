/*
 * Bridges the game SDK's payment layer to Google Play Billing: it looks up in-app product details
 * and launches purchases through BillingManager. It uses the ProductDetails API when the manager
 * reports support and the SkuDetails API otherwise. queryGoogleProductDetailsList fetches details
 * for every Google id in a caller's id map, stores them in the static maps and hands the caller a
 * JSON list of OurSkuDetails. startInAppGooglePlay reuses those stored details when present,
 * otherwise queries the single product first, and each route ends in googlePlay, which writes a
 * local purchase cache before starting the purchase flow. Within this class the static maps are
 * filled only from query results.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.alritra.gamecenter.android.third.HwGooglePlay;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManagerProxy
{
    /**
     * Google product id to ProductDetails. Each successful list query replaces the whole map, and
     * single-product queries in startInAppGooglePlay add one entry at a time. Readers check it for
     * null because it starts unset.
     */
    public static Map<String, ProductDetails> productDetailsMap;
    /**
     * Google product id to SkuDetails, filled the same way as productDetailsMap but by the
     * SkuDetails query paths.
     */
    public static Map<String, SkuDetails> skuDetailsMap;
    /**
     * Last converted result of a list query, with one entry per billingMap key whose Google id
     * came back. The callbacks serialize this field with Gson right after a parse method sets it.
     */
    public static List<OurSkuDetails> ourSkuDetailsList;

    /**
     * A null billingMap is treated as empty. On success the callback receives code 0 with the JSON
     * of ourSkuDetailsList. It receives code 1 with a message holding the response code and debug
     * message when the query fails or returns no items.
     */
    public static void queryGoogleProductDetailsList(QueryGoogleProductDetailsListParam param)
    {
        final BillingManager billingManager = param.billingManager;
        Map<String, String> tempMap;
        if (param.billingMap == null)
        {
            tempMap = new HashMap<String, String>(0);
        } else {
            tempMap = param.billingMap;
        }
        final Map<String, String> billingMap = tempMap;
        final int what = param.what;
        final SDKCallBack.Extend callback = param.callback;

        // Prefer the ProductDetails API when supported, otherwise fall back to SkuDetails
        if (billingManager.isSupportProductDetails()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>(billingMap.size());
            // Values are copied into a set so a Google id shared by several keys is requested
            // once. For example, {a->g1, b->g1, c->g2} asks only for g1 and g2, and the success
            // report then gives 2 as the requested count.
            Set<String> googleProdIdListTemp = new HashSet<>(billingMap.values());
            for (String googleProdId : googleProdIdListTemp) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(googleProdId)
                        .setProductType("inapp")
                        .build());
            }
            billingManager.queryAllProductDetailsAsync(productList, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    int responseCode = billingResult.getResponseCode();
                    // Only an OK response with at least one item counts as success; an OK response
                    // with an empty list is reported as a failure and passed to the caller as code
                    // 1.
                    if (responseCode == BillingClient.BillingResponseCode.OK){
                        if (!list.isEmpty()){
                            GAReporter.reportQuerySkuDetailsSucc(false, what, String.valueOf(list.size()), String.valueOf(productList.size()));
                            // Parsing must run before the callback, because the callback
                            // serializes the static list that this call replaces.
                            BillingManagerProxy.parseProductDetailsListResult(list, billingMap);
                            if (callback != null) {
                                callback.callback(0, new Gson().toJson(ourSkuDetailsList));
                            }
                        } else {
                            GAReporter.reportQuerySkuDetailsFail(false, what,billingResult.getDebugMessage(), (responseCode + ""), null, null, "skuDetailsList is null or isEmpty");
                            if (callback != null) {
                                callback.callback(1, "code: " + responseCode + ",msg:" + billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty");
                            }
                        }
                    }else {
                        SDKLog.i("Unsuccessful query for type: . Error code: " + responseCode+",msg:"+billingResult.getDebugMessage());
                        GAReporter.reportQuerySkuDetailsFail(false, what, billingResult.getDebugMessage(), (responseCode+""), null, null, null);
                        if (callback != null) {
                            callback.callback(1, "unsuccessful query:code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                        }
                    }
                }
            });
        } else {
            // This path keeps duplicate values, so a Google id shared by two keys is listed twice
            // here and counted twice in the success report.
            List<String> skuList = new ArrayList<>(billingMap.values());
            billingManager.queryAllSkuDetailsAsync("inapp", skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
                {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (list!=null && !list.isEmpty()) {
                            GAReporter.reportQuerySkuDetailsSucc(false, what, String.valueOf(list.size()), String.valueOf(skuList.size()));
                            BillingManagerProxy.parseSkuDetailsListResult(list, billingMap);
                            if (callback != null) {
                                callback.callback(0, new Gson().toJson(ourSkuDetailsList));
                            }
                        } else {
                            GAReporter.reportQuerySkuDetailsFail(false, what, billingResult.getDebugMessage(), String.valueOf(responseCode), null, null, "skuDetailsList is null or isEmpty");
                            if (callback != null) {
                                callback.callback(1, "code: " + responseCode + ",msg:" + billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty");
                            }
                        }
                    }else {
                        SDKLog.i("Unsuccessful query for type: . Error code: " + responseCode+",msg:"+billingResult.getDebugMessage());
                        GAReporter.reportQuerySkuDetailsFail(false, what, billingResult.getDebugMessage(), (responseCode+""), null, null, null);
                        if (callback != null) {
                            callback.callback(1, "unsuccessful query:code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Indexes the response by product id, skipping entries with an empty id, and publishes that
     * index as productDetailsMap before mapping back through billingMap. Only keys whose Google id
     * came back produce an entry. With {a->g1, b->g1, c->g2} and only g1 returned, the list holds
     * two OurSkuDetails (for a and b) and c is dropped. Entry order follows billingMap's iteration
     * order.
     */
    private static void parseProductDetailsListResult(List<ProductDetails> productDetailsList, Map<String, String> billingMap)
    {
        Map<String, ProductDetails> productDetailsMapTemp = new HashMap<>();
        List<OurSkuDetails> ourSkuDetailsListTemp = new ArrayList<>();
        for (ProductDetails productDetails: productDetailsList) {
            if (!TextUtils.isEmpty(productDetails.getProductId())) {
                productDetailsMapTemp.put(productDetails.getProductId(), productDetails);
            }
        }
        // The whole map is swapped in, so details stored earlier by single-product queries but
        // absent from this response are no longer found by startInAppGooglePlay.
        BillingManagerProxy.productDetailsMap = productDetailsMapTemp;

        for (Map.Entry<String, String> entry: billingMap.entrySet()) {
            ProductDetails productDetails = BillingManagerProxy.productDetailsMap.get(entry.getValue());
            if (productDetails != null) {
                ourSkuDetailsListTemp.add(new OurSkuDetails().getSkuDetails(productDetails, entry.getKey()));
            }
        }
        // The list is assigned only once it is complete rather than filled in place.
        ourSkuDetailsList = ourSkuDetailsListTemp;
    }

    /**
     * Same two-step conversion as parseProductDetailsListResult, keyed by SkuDetails.getSku() and
     * publishing skuDetailsMap instead.
     */
    private static void parseSkuDetailsListResult(List<SkuDetails> skuDetailsList, Map<String, String> billingMap)
    {
        Map<String, SkuDetails> skuDetailsMapTemp = new HashMap<>();
        List<OurSkuDetails> ourSkuDetailsListTemp = new ArrayList<>();

        for (SkuDetails skuDetails: skuDetailsList) {
            if (!TextUtils.isEmpty(skuDetails.getSku())) {
                skuDetailsMapTemp.put(skuDetails.getSku(), skuDetails);
            }
        }
        BillingManagerProxy.skuDetailsMap = skuDetailsMapTemp;

        for (Map.Entry<String, String> entry: billingMap.entrySet()) {
            SkuDetails skuDetails = BillingManagerProxy.skuDetailsMap.get(entry.getValue());
            if (skuDetails != null) {
                ourSkuDetailsListTemp.add(new OurSkuDetails().getSkuDetails(skuDetails, entry.getKey()));
            }
        }
        ourSkuDetailsList = ourSkuDetailsListTemp;
    }

    /**
     * Starts an in-app purchase of googleProdId. Stored ProductDetails are checked before stored
     * SkuDetails, and either hit launches the purchase at once without calling the callback. On a
     * miss the single product is queried with whichever API the manager supports. On success the
     * first returned item launches the purchase, then onQueryProductDetailsSucc runs, then the
     * item is stored for later calls. On an empty or failed response the fail callback gets the
     * code and debug message and no purchase starts.
     */
    public static void startInAppGooglePlay(StartInAppGooglePlayParam param)
    {
        final String googleProdId = param.googleProdId;
        final PayEventData.PayData req = param.req;
        final BillingManager billingManager = param.billingManager;
        final StartInAppGooglePlayParam.SampleCallback callback = param.callback;

        if (BillingManagerProxy.productDetailsMap!=null && BillingManagerProxy.productDetailsMap.get(googleProdId)!=null) {
            BillingManagerProxy.googlePlay(billingManager, req, googleProdId, BillingManagerProxy.productDetailsMap.get(googleProdId));
        } else if (BillingManagerProxy.skuDetailsMap!=null && BillingManagerProxy.skuDetailsMap.get(googleProdId)!=null) {
            BillingManagerProxy.googlePlay(billingManager, req, googleProdId, BillingManagerProxy.skuDetailsMap.get(googleProdId));
        } else {
            // The start report is sent only when no stored details matched, that is, when a lookup
            // query is needed.
            GAReporter.reportGetBillingPointByChannelStart(false, req, googleProdId);
            if (billingManager.isSupportProductDetails()) {
                billingManager.queryProductDetailsAsync(
                        Collections.singletonList(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(googleProdId != null ? googleProdId : "")
                                        .setProductType("inapp")
                                        .build()),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                int responseCode = billingResult.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (!list.isEmpty()) {
                                        ProductDetails productDetails = list.get(0);
                                        GAReporter.reportGetBillingPointByChannelSucc(false, req, googleProdId, productDetails.toString());
                                        BillingManagerProxy.googlePlay(billingManager, req, googleProdId, productDetails);
                                        if (callback != null) {
                                            callback.onQueryProductDetailsSucc();
                                        }
                                        // The map may still be unset if no list query has run yet.
                                        // The entry is keyed by the returned product id, not by
                                        // googleProdId.
                                        if (BillingManagerProxy.productDetailsMap == null) {
                                            BillingManagerProxy.productDetailsMap = new HashMap<>();
                                        }
                                        BillingManagerProxy.productDetailsMap.put(productDetails.getProductId(), productDetails);
                                    } else {
                                        GAReporter.reportGetBillingPointByChannelFail(false, req, googleProdId, billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty", String.valueOf(responseCode));
                                        if (callback != null) {
                                            callback.onQueryProductDetailsFail("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                                        }
                                    }
                                } else {
                                    SDKLog.i("Unsuccessful query for type: " + "" + ". Error code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                                    GAReporter.reportGetBillingPointByChannelFail(false, req, googleProdId, "unsuccessful query: " + ",msg:" + billingResult.getDebugMessage(), String.valueOf(responseCode));
                                    if (callback != null) {
                                        callback.onQueryProductDetailsFail("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                                    }
                                }
                            }
                        });
            } else {
                // The id is split on commas, so "p1,p2" requests two SKUs and a null id becomes a
                // list holding one empty string. Only the first returned item is purchased and
                // stored below.
                billingManager.querySkuDetailsAsync("inapp", Arrays.asList(googleProdId != null ? googleProdId.split(",") : "".split(",")),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                int responseCode = billingResult.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (list!=null && !list.isEmpty()) {
                                        SkuDetails skuDetails = list.get(0);
                                        GAReporter.reportGetBillingPointByChannelSucc(false, req, googleProdId, skuDetails.getOriginalJson());
                                        BillingManagerProxy.googlePlay(billingManager, req, googleProdId, skuDetails);
                                        if (callback != null) {
                                            callback.onQueryProductDetailsSucc();
                                        }
                                        if (BillingManagerProxy.skuDetailsMap == null) {
                                            BillingManagerProxy.skuDetailsMap = new HashMap<>();
                                        }
                                        BillingManagerProxy.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                    } else {
                                        GAReporter.reportGetBillingPointByChannelFail(false, req, googleProdId, billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty", String.valueOf(responseCode));
                                        if (callback != null) {
                                            callback.onQueryProductDetailsFail("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                                        }
                                    }
                                } else {
                                    SDKLog.i("Unsuccessful query for type: " + "" + ". Error code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                                    GAReporter.reportGetBillingPointByChannelFail(false, req, googleProdId, "unsuccessful query: " + ",msg:" + billingResult.getDebugMessage(), String.valueOf(responseCode));
                                    if (callback != null) {
                                        callback.onQueryProductDetailsFail("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                                    }
                                }
                            }
                        });
            }

        }
    }

    /**
     * Records a pending purchase locally and then opens Google Play's purchase flow. The inventory
     * is refreshed and the new CachePurchase is added under its own sku. The whole purchase map is
     * then serialized with Gson and saved through savePurchaseCache, flagged by
     * Utils.isSubsRequest(req). Only after that save does initiatePurchaseFlow run, so the cached
     * record already exists when the flow starts.
     */
    private static void googlePlay(BillingManager billingManager, PayEventData.PayData req, String googleProdId, ProductDetails productDetails)
    {
        SDKLog.d("start google play pay");
        HwGooglePlay.refreshInventory();
        // 本地缓存
        CachePurchase cachePurchase = CachePurchaseGenerator.generateCachePurchase(req, googleProdId, productDetails);
        HwGooglePlay.inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        // 序列化缓存成string
        Gson gson = new Gson();
        String skuMapHash = gson.toJson(HwGooglePlay.inventory.getmPurchaseMap());
        // 保存cache
        HwGooglePlay.savePurchaseCache("", skuMapHash, 1111, Utils.isSubsRequest(req));

        // 正式调起支付
        billingManager.initiatePurchaseFlow(productDetails, req, googleProdId);
    }

    /**
     * SkuDetails counterpart of the method above, keeping the same order of inventory update,
     * cache save and then purchase flow.
     */
    private static void googlePlay(BillingManager billingManager, PayEventData.PayData req, String googleProdId, SkuDetails skuDetails)
    {
        HwGooglePlay.refreshInventory();
        SDKLog.d("start google play pay");
        HwGooglePlay.refreshInventory();
        // 本地缓存
        CachePurchase cachePurchase = CachePurchaseGenerator.generateCachePurchase(req, googleProdId, skuDetails);
        HwGooglePlay.inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        // 序列化缓存成string
        Gson gson = new Gson();
        String skuMapHash = gson.toJson(HwGooglePlay.inventory.getmPurchaseMap());
        // 保存cache
        HwGooglePlay.savePurchaseCache("", skuMapHash, 1111, Utils.isSubsRequest(req));

        // 正式调起支付
        billingManager.initiatePurchaseFlow(skuDetails, req, googleProdId);
    }

    /**
     * Inputs for queryGoogleProductDetailsList. billingMap keys are the SDK's product keys and its
     * values are Google product ids. The value of what is only forwarded to the query reports.
     */
    public static class QueryGoogleProductDetailsListParam{
        public String payType;
        public BillingManager billingManager;
        public Map<String, String> billingMap;
        public int what;
        public SDKCallBack.Extend callback;
    }

    /**
     * Inputs for startInAppGooglePlay. callback may be null and is invoked only when the product
     * had to be queried because no stored details matched googleProdId.
     */
    public static class StartInAppGooglePlayParam{
        public String googleProdId;
        public PayEventData.PayData req;
        public BillingManager billingManager;
        public SampleCallback callback;
        /**
         * onQueryProductDetailsSucc fires after the purchase flow has been launched;
         * onQueryProductDetailsFail receives text of the form errorCode:<code>,msg:<debug
         * message>.
         */
        public interface SampleCallback{
            void onQueryProductDetailsSucc();
            void onQueryProductDetailsFail(String desc);
        }
    }
}
