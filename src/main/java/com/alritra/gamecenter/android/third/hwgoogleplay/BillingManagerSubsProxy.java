/*
 * Fetches Google Play subscription details and starts subscription purchases. It uses the
 * ProductDetails API when billingManager.isSupportProductDetails() is true and the older
 * SkuDetails API otherwise. queryGoogleProductDetailsList queries the Google IDs from a caller
 * map, rebuilds the static detail caches and a list keyed by the caller's own product IDs, and
 * returns that list as JSON through the callback. startSubsGooglePlay looks in those static caches
 * first and queries Play for the single ID only on a miss, then adds the result to the cache.
 * Every purchase path stores a CachePurchase in HwGooglePlay's inventory and saves it before
 * initiatePurchaseFlow is called.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManagerSubsProxy {

    /**
     * Result of the last successful list query, already converted to caller product IDs. Each
     * parse replaces it with a new list rather than merging, and the query callback serializes it
     * to JSON.
     */
    public static List<OurSubsSkuDetails> ourSubsSkuDetailsList;
    /**
     * Google SKU to SkuDetails; null until the first fill. A list query replaces it entirely,
     * while a single lookup in startSubsGooglePlay only adds to it.
     */
    public static Map<String, SkuDetails> subsSkuDetailsMap;
    /**
     * Google product ID to ProductDetails, filled the same way as subsSkuDetailsMap but by the
     * ProductDetails paths.
     */
    public static Map<String, ProductDetails> subsProductDetailsMap;

    /**
     * 查询Google订阅商品详情列表
     */
    public static void queryGoogleProductDetailsList(QueryGoogleProductDetailsListParam param) {
        final BillingManager billingManager = param.billingManager;
        // A null map is treated as empty, so the values() calls below do not throw and the query
        // goes out with no products.
        final Map<String, String> subsBillingMap = param.subsBillingMap == null ? new HashMap<String, String>(0) : param.subsBillingMap;
        final int what = param.what;
        final String subsPayType = param.subsPayType;
        final SDKCallBack.Extend callback = param.callback;
        if (billingManager.isSupportProductDetails()) {
            final List<QueryProductDetailsParams.Product> productList = new ArrayList<>(subsBillingMap.size());
            // 去重后的Google商品ID
            Set<String> skuSet = new HashSet<>(subsBillingMap.values());
            // Several caller IDs may share one Google ID. For example {"a"->"g1", "b"->"g1"} sends
            // a single product "g1", and the parse step still gives both "a" and "b" an entry.
            for (String s : skuSet) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(s)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }

            // The result arrives asynchronously in the listener, so this method returns before the
            // callback runs.
            billingManager.queryAllProductDetailsAsync(productList, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    int resultCode = billingResult.getResponseCode();
                    if (resultCode == BillingClient.BillingResponseCode.OK) {
                        // An OK response with no products counts as a failure and reaches the
                        // callback with code 1.
                        if (!productDetailsList.isEmpty()) {
                            // Reports returned count against requested count, for example "2" and
                            // "3" when Play does not know one requested ID.
                            GAReporter.reportQuerySkuDetailsSucc(true, what, String.valueOf(productDetailsList.size()), String.valueOf(productList.size()));
                            // Must run before the callback, because the callback serializes the
                            // static list that this call sets.
                            parseProductDetailsListResult(productDetailsList, subsBillingMap);
                            if (callback != null) {
                                callback.callback(0, new Gson().toJson(ourSubsSkuDetailsList));
                            }
                        } else {
                            onQueriedEmptyList(billingResult, resultCode, what, subsPayType, callback);
                        }
                    } else {
                        onQueryFail(billingResult, resultCode, what, subsPayType, callback);
                    }
                }
            });
        } else {
            // This path does not deduplicate, so a Google ID shared by two caller IDs is sent
            // twice.
            final List<String> skuList = new ArrayList<>(subsBillingMap.values());
            billingManager.queryAllSkuDetailsAsync(BillingClient.SkuType.SUBS, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> subsSkuDetailsList) {
                    int resultCode = billingResult.getResponseCode();
                    if (resultCode == BillingClient.BillingResponseCode.OK) {
                        if (subsSkuDetailsList != null && !subsSkuDetailsList.isEmpty()) {
                            GAReporter.reportQuerySkuDetailsSucc(true, what, String.valueOf(subsSkuDetailsList.size()), String.valueOf(skuList.size()));
                            parseSkuDetailsListResult(subsSkuDetailsList, subsBillingMap);
                            if (callback != null) {
                                callback.callback(0, new Gson().toJson(ourSubsSkuDetailsList));
                            }
                        } else {
                            onQueriedEmptyList(billingResult, resultCode, what, subsPayType, callback);
                        }
                    } else {
                        onQueryFail(billingResult, resultCode, what, subsPayType, callback);
                    }
                }
            });

        }
    }

    /**
     * Shared handler for an OK response with no items. It reports the failure with a fixed reason
     * text and passes code 1 plus a code and debug-message string to the callback.
     */
    private static void onQueriedEmptyList(BillingResult billingResult, int resultCode, int what, String subsPayType, SDKCallBack.Extend callback) {
        String debugMsg = "code: " + resultCode + ",msg:" + billingResult.getDebugMessage() + ",subsSkuDetailsList is null or isEmpty";
        GAReporter.reportQuerySkuDetailsFail(true, what, billingResult.getDebugMessage(), String.valueOf(resultCode), null, null, "subsSkuDetailsList is null or isEmpty");
        if (callback != null) {
            callback.callback(1, debugMsg);
        }
    }

    /**
     * Shared handler for a non-OK response code. It logs the code, reports the failure with no
     * reason text, and passes code 1 to the callback.
     */
    private static void onQueryFail(BillingResult billingResult, int resultCode, int what, String subsPayType, SDKCallBack.Extend callback) {
        String debugMsg = "unsuccessful query:" + "code: " + resultCode + ",msg:" + billingResult.getDebugMessage();
        SDKLog.i("Unsuccessful query for type: " + ". Error code: " + resultCode + ",msg:" + billingResult.getDebugMessage());
        GAReporter.reportQuerySkuDetailsFail(true, what, billingResult.getDebugMessage(), String.valueOf(resultCode), null, null, null);
        if (callback != null) {
            callback.callback(1, debugMsg);
        }
    }


    /**
     * 解析SkuDetails回调的订单信息
     */
    private static void parseSkuDetailsListResult(List<SkuDetails> subsSkuDetailsList, Map<String, String> subsBillingMap) {
        // Built locally and published only as complete objects. Entries with an empty SKU are
        // skipped, and a repeated SKU keeps the last entry seen.
        Map<String, SkuDetails> subsSkuDetailsMap = new HashMap<>();
        List<OurSubsSkuDetails> ourSubsSkuDetailsList = new ArrayList<>();

        for (SkuDetails skuDetails : subsSkuDetailsList) {
            if (!TextUtils.isEmpty(skuDetails.getSku())) {
                subsSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }
        // Replaces the whole cache, so SKUs cached by an earlier query or by a single lookup are
        // dropped.
        BillingManagerSubsProxy.subsSkuDetailsMap = subsSkuDetailsMap;

        // subsBillingMap 的 value 为Google商品ID，key 为上层使用的商品ID，转换后的list传递给上层
        for (Map.Entry<String, String> stringStringEntry : subsBillingMap.entrySet()) {
            // Caller entries whose Google ID was not returned are left out. For example
            // {"vip_m"->"g.m", "vip_y"->"g.y"} with only g.m returned yields one element keyed
            // "vip_m". List order follows the caller map's entry iteration.
            SkuDetails skuDetails = subsSkuDetailsMap.get(stringStringEntry.getValue());
            if (skuDetails != null) {
                ourSubsSkuDetailsList.add(OurSubsSkuDetails.convertFromGoogle(stringStringEntry.getKey(), skuDetails));
            }
        }
        BillingManagerSubsProxy.ourSubsSkuDetailsList = ourSubsSkuDetailsList;
    }

    /**
     * 解析ProductDetails回调的订单信息
     */
    private static void parseProductDetailsListResult(List<ProductDetails> productDetailsList, Map<String, String> subsBillingMap) {
        // Same scheme as parseSkuDetailsListResult, keyed by getProductId(); empty IDs are skipped
        // and a later duplicate overwrites an earlier one.
        Map<String, ProductDetails> subsProductDetailsMap = new HashMap<>();
        List<OurSubsSkuDetails> ourSubsSkuDetailsList = new ArrayList<>();

        for (ProductDetails productDetails : productDetailsList) {
            if (!TextUtils.isEmpty(productDetails.getProductId())) {
                subsProductDetailsMap.put(productDetails.getProductId(), productDetails);
            }
        }
        // Replaces the whole ProductDetails cache, discarding anything added earlier by
        // startSubsGooglePlay.
        BillingManagerSubsProxy.subsProductDetailsMap = subsProductDetailsMap;

        // subsBillingMap 的 value 为Google商品ID，key 为上层使用的商品ID，转换后的list传递给上层
        for (Map.Entry<String, String> stringStringEntry : subsBillingMap.entrySet()) {
            // Lookup by Google ID. Caller IDs with no returned product get no element in the list.
            ProductDetails productDetails = subsProductDetailsMap.get(stringStringEntry.getValue());
            if (productDetails != null) {
                ourSubsSkuDetailsList.add(OurSubsSkuDetails.convertFromGoogle(stringStringEntry.getKey(), productDetails));
            }
        }
        BillingManagerSubsProxy.ourSubsSkuDetailsList = ourSubsSkuDetailsList;
    }

    /**
     * 拉起订阅商品的支付
     */
    public static void startSubsGooglePlay(final StartSubsGooglePlayParam param) {

        // On a cache hit the purchase starts synchronously and param.callback is never invoked;
        // the callback fires only on the network-query paths below.
        final String googleProdId = param.googleProdId;
        final PayEventData.PayData req = param.req;
        final BillingManager billingManager = param.billingManager;

        // ProductDetails is checked first, so when both caches hold the ID the ProductDetails
        // purchase path is used.
        if (subsProductDetailsMap != null && subsProductDetailsMap.get(googleProdId) != null) {
            googlePlay(req, googleProdId, subsProductDetailsMap.get(googleProdId), billingManager);
        } else if (subsSkuDetailsMap != null && subsSkuDetailsMap.get(googleProdId) != null) {
            googlePlay(req, googleProdId, subsSkuDetailsMap.get(googleProdId), billingManager);
        } else {
            // The start event is reported only when a network lookup is needed, not on a cache
            // hit.
            GAReporter.reportGetBillingPointByChannelStart(true, req, googleProdId);
            if (billingManager.isSupportProductDetails()) {
                // A null googleProdId is sent as an empty string on this path. The SkuDetails path
                // passes it unchanged.
                billingManager.queryProductDetailsAsync(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(googleProdId != null ? googleProdId : "").setProductType(BillingClient.ProductType.SUBS).build()),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                int resultCode = billingResult.getResponseCode();
                                if (resultCode == BillingClient.BillingResponseCode.OK) {
                                    ProductDetails productDetails = null;

                                    if (!productDetailsList.isEmpty()) {
                                        // Only the first result is used, since exactly one product
                                        // was requested.
                                        productDetails = productDetailsList.get(0);
                                        GAReporter.reportGetBillingPointByChannelSucc(true, req, googleProdId, productDetails.toString());
                                        // The purchase flow starts before the success callback and
                                        // before caching. The details are cached under the product
                                        // ID that Play returned, not under googleProdId.
                                        googlePlay(req, googleProdId, productDetails, billingManager);
                                        if (param.callback != null) {
                                            param.callback.onQueryProductDetailsSucc();
                                        }
                                        // Created lazily because the map stays null until a list
                                        // query or an earlier lookup fills it.
                                        if (subsProductDetailsMap == null) {
                                            subsProductDetailsMap = new HashMap<>();
                                        }
                                        subsProductDetailsMap.put(productDetails.getProductId(), productDetails);
                                    } else {
                                        // An OK code with an empty list is reported as a failure,
                                        // with the OK code attached.
                                        GAReporter.reportGetBillingPointByChannelFail(true, req, googleProdId, billingResult.getDebugMessage() + ",subsSkuDetailsList is null or isEmpty", String.valueOf(resultCode));
                                        if (param.callback != null) {
                                            param.callback.onQueryProductDetailsFail("errorCode:" + resultCode + ",msg:" + billingResult.getDebugMessage());
                                        }
                                    }

                                } else {
                                    // A non-OK code goes through the same fail callback as an
                                    // empty result, so the caller sees a single failure path.
                                    SDKLog.i("Unsuccessful query for type: " + ". Error code: " + resultCode + ",msg:" + billingResult.getDebugMessage());
                                    GAReporter.reportGetBillingPointByChannelFail(true, req, googleProdId, "unsuccessful query: ,msg:" + billingResult.getDebugMessage(), String.valueOf(resultCode));
                                    if (param.callback != null) {
                                        param.callback.onQueryProductDetailsFail("errorCode:" + resultCode + ",msg:" + billingResult.getDebugMessage());
                                    }
                                }
                            }
                        });

            } else {
                // Legacy fallback with the same control flow as the ProductDetails branch above,
                // but working on SkuDetails and subsSkuDetailsMap.
                billingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, Collections.singletonList(googleProdId), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> subsSkuDetailsList) {
                        int resultCode = billingResult.getResponseCode();
                        if (resultCode == BillingClient.BillingResponseCode.OK) {
                            SkuDetails skuDetails = null;
                            if (subsSkuDetailsList != null && !subsSkuDetailsList.isEmpty()) {
                                skuDetails = subsSkuDetailsList.get(0);
                                GAReporter.reportGetBillingPointByChannelSucc(true, req, googleProdId, skuDetails.getOriginalJson());
                                googlePlay(req, googleProdId, skuDetails, billingManager);
                                if (param.callback != null) {
                                    param.callback.onQueryProductDetailsSucc();
                                }
                                if (subsSkuDetailsMap == null) {
                                    subsSkuDetailsMap = new HashMap<>();
                                }
                                // Keyed by getSku() of the returned details, so a later call for
                                // the same ID hits the cache and skips the query.
                                subsSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            } else {
                                GAReporter.reportGetBillingPointByChannelFail(true, req, googleProdId, billingResult.getDebugMessage() + ",subsSkuDetailsList is null or isEmpty", String.valueOf(resultCode));
                                if (param.callback != null) {
                                    param.callback.onQueryProductDetailsFail("errorCode:" + resultCode + ",msg:" + billingResult.getDebugMessage());
                                }
                            }

                        } else {
                            SDKLog.i("Unsuccessful query for type: " + ". Error code: " + resultCode + ",msg:" + billingResult.getDebugMessage());
                            GAReporter.reportGetBillingPointByChannelFail(true, req, googleProdId, "unsuccessful query: ,msg:" + billingResult.getDebugMessage(), String.valueOf(resultCode));
                            if (param.callback != null) {
                                param.callback.onQueryProductDetailsFail("errorCode:" + resultCode + ",msg:" + billingResult.getDebugMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes the inventory, adds the new CachePurchase keyed by its SKU (googleProdId), and
     * saves the whole purchase map as JSON. All of this happens before the purchase flow starts,
     * so the pending record is stored by the time Play returns.
     */
    private static void googlePlay(PayEventData.PayData req, String googleProdId, ProductDetails productDetails, BillingManager billingManager) {
        SDKLog.d("start google play pay");
        HwGooglePlay.refreshInventory();
        CachePurchase cachePurchase = CachePurchaseGenerator.generateCachePurchase(req, googleProdId, productDetails);
        HwGooglePlay.inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        HwGooglePlay.savePurchaseCache("", new Gson().toJson(HwGooglePlay.inventory.getmPurchaseMap()), 1111, Utils.isSubsRequest(req));
        billingManager.initiatePurchaseFlow(productDetails, req, googleProdId);
    }

    /**
     * Same sequence as the ProductDetails overload, using SkuDetails for both the record and the
     * purchase flow.
     */
    private static void googlePlay(PayEventData.PayData req, String googleProdId, SkuDetails skuDetails, BillingManager billingManager) {
        SDKLog.d("start google play pay");
        HwGooglePlay.refreshInventory();
        CachePurchase cachePurchase = CachePurchaseGenerator.generateCachePurchase(req, googleProdId, skuDetails);
        HwGooglePlay.inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        HwGooglePlay.savePurchaseCache("", new Gson().toJson(HwGooglePlay.inventory.getmPurchaseMap()), 1111, Utils.isSubsRequest(req));
        billingManager.initiatePurchaseFlow(skuDetails, req, googleProdId);
    }


    /**
     * Input for queryGoogleProductDetailsList. In subsBillingMap the key is the caller's product
     * ID and the value is the Google product ID. The what field is passed through unchanged to
     * every report call.
     */
    public static class QueryGoogleProductDetailsListParam {
        public BillingManager billingManager;
        public Map<String, String> subsBillingMap;
        public int what;
        public String subsPayType;
        public SDKCallBack.Extend callback;
    }

    /**
     * Input for startSubsGooglePlay. The callback is BillingManagerProxy's SampleCallback type; it
     * is optional and is null-checked before every use.
     */
    public static class StartSubsGooglePlayParam {
        public String googleProdId;
        public PayEventData.PayData req;
        public BillingManager billingManager;
        public BillingManagerProxy.StartInAppGooglePlayParam.SampleCallback callback;

        public interface SampleCallback {
            void onQueryProductDetailsSucc();

            void onQueryProductDetailsFail(String msg);
        }
    }


}
