/*
 * Runs Google Play in-app and subscription payments for the game SDK. It fetches a server mapping
 * from game product ids to Google product ids and queries Google product details. It then launches
 * the purchase flow, reports each purchased token to the server and finally consumes in-app items.
 * BillingManager calls back into this class through BillingUpdatesListener for setup, purchase
 * updates, consume results and purchase queries. Purchases in flight are kept in two encoded
 * SharedPreferences stores, which are loaded into the static inventory and inventoryNew; leftover
 * non-subscription entries in inventoryNew are resent to the server whenever a purchase query
 * finishes. init has to run first, and one payment at a time is allowed, guarded by a lock that
 * clears on success, on failure or after 60 seconds.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManager;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManagerProxy;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManagerSubsProxy;
import com.alritra.gamecenter.android.third.hwgoogleplay.CachePurchase;
import com.alritra.gamecenter.android.third.hwgoogleplay.GAReporter;
import com.alritra.gamecenter.android.third.hwgoogleplay.HwGooglePlayApiManager;
import com.alritra.gamecenter.android.third.hwgoogleplay.Inventory;
import com.alritra.gamecenter.android.third.hwgoogleplay.InventoryNew;
import com.alritra.gamecenter.android.third.hwgoogleplay.TestUtil;
import com.alritra.gamecenter.android.third.hwgoogleplay.Utils;
import com.alritra.gamecenter.android.thirdSDK.HwGooglePlaySDK;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class HwGooglePlay implements BillingManager.BillingUpdatesListener {
    /**
     * Action values that command() matches against the "action" field of its JSON argument; any
     * other value does nothing.
     */
    private static final String ACTION_GET_SKU_DETAILS_LIST = "ACTION_GET_SKU_DETAILS_LIST";
    private static final String ACTION_GET_SUBS_SKU_DETAILS_LIST = "ACTION_GET_SUBS_SKU_DETAILS_LIST";
    /**
     * Replaced on every command() call, so only the most recent caller hears later billing setup
     * errors.
     */
    private SDKCallBack.Extend commandCallback;

    /**
     * SharedPreferences name suffix for purchases cached after payment (sp2)
     */
    private static final String PAY_AFTER_SP = "pay_after_sp";

    /**
     * Created in init and null until then, which is why the payment and detail-query paths check
     * it before use.
     */
    private BillingManager billingManager;
    private Activity mActivity;

    /**
     * Server API used for two calls: fetching billing points in getGoogleSkus, and reporting
     * purchases in notifyServer.
     */
    private HwGooglePlayApiManager mManager;
    /**
     * Purchase tokens already sent to the server in this session, used by notifyServer to skip
     * repeats; the values are always "". A token leaves the map when the server call errors, when
     * consume fails, or when a subscription skips consumption, so a later purchase query can send
     * it again.
     */
    private HashMap<String, String> mPurchaseTokenMap;

    /**
     * Entries from the store with an empty file suffix ("sp1" in notifyServer), looked up by the
     * first Google product id of a purchase.
     */
    public static Inventory inventory;
    /**
     * Entries from the PAY_AFTER_SP store ("sp2"), keyed by purchase token; onPurchasesUpdated
     * adds them and dealWithSP2 removes them once the server has answered.
     */
    public static InventoryNew inventoryNew;

    /**
     * Read and written only through the synchronized lock methods below; true while a payment
     * started by thirdSDKPay has not yet succeeded, failed or timed out.
     */
    private volatile boolean mPaying = false;
    /**
     * Bound to the main looper, so the timeout runnable always runs on the UI thread, whatever
     * thread locked the payment.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Clears the payment lock when neither onPaySuc nor onPayFailed has run within the delay set
     * in lockPay.
     */
    private final Runnable mPayTimeoutResetRunnable = new Runnable() {
        @Override
        public void run() {
            unlockPay();
        }
    };

    /**
     * Reverse of billingMap (Google product id to game product id). For example, a billing point
     * {"a":"g1"} gives productMap {"g1":"a"}.
     */
    public static Map<String, String> productMap;
    /**
     * Reverse of subsBillingMap, built the same way as productMap.
     */
    public static Map<String, String> subsProductMap;
    /**
     * Game product id to Google subscription id, taken from "subs_billing_point"; it is null until
     * the first successful fetch.
     */
    public static Map<String, String> subsBillingMap;

    /**
     * Static, and reset by initPayType on every init; it is passed to the in-app detail queries.
     */
    public static String payType = "googleiab.v3";
    public static String subsPayType = "googleiab.global.app.sub";

    /**
     * Game product id to Google product id, taken from "billing_point"; it is null until
     * getGoogleSkus first succeeds, and it is replaced on every successful fetch.
     */
    private Map<String, String> billingMap;
    /**
     * The payment now in progress. Because it is static, it is shared by all instances. Both
     * onPaySuc and onPayFailed clear it, and a failure cancels an order only while this field is
     * set.
     */
    private static PayEventData.PayData mPayRequest;

    /**
     * Releases the billing connection; the billingManager field itself keeps its value afterwards.
     */
    public void onActivityDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    /**
     * Failures for a pending payment are reported for what codes QUERYSKUDETAILS and PURCHASEFLOW.
     * For QUERYALLSKUDETAILS the last command callback is notified. Other codes only build the
     * message. Work is posted to the UI thread and skipped entirely if init has not set the
     * activity.
     */
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult, final int what) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String errorMsg;
                    if (billingResult != null) {
                        errorMsg = "errorCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage();
                    } else {
                        errorMsg = "Billing Service Disconnected";
                    }
                    // Any onPayFailed call also cancels the stored order and releases the payment
                    // lock, so setup errors in these two phases end the payment.
                    if (mPayRequest != null) {
                        if (what == BillingManager.QUERYSKUDETAILS) {
                            onPayFailed(errorMsg);
                        } else if (what == BillingManager.PURCHASEFLOW) {
                            onPayFailed(errorMsg);
                        }
                    }
                    if (commandCallback != null && what == BillingManager.QUERYALLSKUDETAILS) {
                        commandCallback.callback(1, errorMsg);
                    }
                }
            });
        }
    }

    public void init(Activity activity) {
        SDKLog.d("init");
        // Runs before the managers are built, so every query launched below already uses the pay
        // type for the current proxy or V4 mode.
        initPayType();

        mActivity = activity;
        mManager = new HwGooglePlayApiManager(mActivity);
        billingManager = new BillingManager(activity, this);
        // The connection is started before any purchase or detail query is made through
        // billingManager.
        billingManager.startServiceConnection();

        // A fresh map on each init, so tokens reported before a re-init can be reported again.
        mPurchaseTokenMap = new HashMap<String, String>();

        // Loads both purchase stores from disk before any purchase callback can read inventory or
        // inventoryNew.
        refreshInventory();

        // Fetches billing points and, only if that fetch succeeds, the in-app and subscription
        // product details.
        initGoogleSkusAndAllSkusDetails(BillingManager.INITQUERYPURCHASE);

        // Each login success queries owned purchases and refreshes the billing points and product
        // details.
        EventBus.subscribe("LOGIN_SUCCESS_DATA", new EventHandler<LoginInfo>() {
            @Override
            public void call(LoginInfo data) {
                SDKLog.i("---LOGIN_SUCCESS_DATA:---" + "GOOGLE_PLAY" + " ");
                sdkLoginSuc();
            }
        });
    }

    /**
     * Picks payType in this order: proxy mode gives "google.global.app" whatever the V4 flag says;
     * otherwise, with V4 enabled, it gives "googleiab.global.app"; otherwise the default is kept.
     * subsPayType is always reset to its default.
     */
    private static void initPayType() {
        // 默认设置
        payType = "googleiab.v3";
        subsPayType = "googleiab.global.app.sub";
        if (HKProxySDKManager.ins().isProxyMode()) {
            payType = "google.global.app";
        } else {
            if (HwGooglePlaySDK.sEnableV4) {
                payType = "googleiab.global.app";
            }
        }
    }

    /**
     * Replaces both in-memory maps with what is on disk. onPurchasesUpdated and notifyServer call
     * it before reading the inventories, so they work from the latest persisted entries.
     */
    public static void refreshInventory() {
        SDKLog.d("refreshInventory");
        inventory = Inventory.getInventory();
        inventory.setmPurchaseMap(jsonToPurchaseMap(""));
        inventoryNew = InventoryNew.getInventory();
        inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
    }

    /**
     * An empty or missing cache gives an empty map. Malformed JSON makes Gson throw
     * JsonSyntaxException, which is not caught here.
     */
    private static Map<String, CachePurchase> jsonToPurchaseMap(String filename) {
        Map<String, CachePurchase> result = new HashMap<String, CachePurchase>();
        String jsonStr = getPurchaseCache(filename);
        if (!TextUtils.isEmpty(jsonStr)) {
            java.lang.reflect.Type type = new TypeToken<Map<String, CachePurchase>>(){}.getType();
            result = new Gson().fromJson(jsonStr, type);
        }

        return result;
    }

    /**
     * The store name is the package name plus the mode prefix plus filename: for example, package
     * "p" in proxy mode with PAY_AFTER_SP gives "phw_proxy_pay_after_sp". A missing key yields "",
     * which is still passed to the decoder.
     */
    private static String getPurchaseCache(String filename) {
        String prefixKey = getPurchaseCachePrefixKey();
        SharedPreferences sp = SDKWrapper.getInstance().getContext()
                .getSharedPreferences(SDKWrapper.getInstance().getContext().getPackageName()
                        + prefixKey + filename, Context.MODE_PRIVATE);
        String encodeJson = sp.getString("googleplay_purchase", "");
        String json = AlriTraUtil.desDecodeString(encodeJson);
        SDKLog.i("====getPurchaseCache:===" + json + ", before decode:" +encodeJson);
        return json;
    }

    private static String getPurchaseCachePrefixKey() {
        // Proxy mode uses its own stores, so purchases cached in one mode are never read in the
        // other.
        return HKProxySDKManager.ins().isProxyMode() ? "hw_proxy_" : "";
    }

    /**
     * Both detail queries are started with a null callback, so their results only update the
     * proxies' caches; if the billing-point fetch fails, no details are queried at all.
     */
    private void initGoogleSkusAndAllSkusDetails(final int what) {
        SDKLog.d("initGoogleSkusAndAllSkusDetails, billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        getGoogleSkus(new SDKCallBack<String>() {
            @Override
            public void call(int code, String data, String msg) {
                SDKLog.d("code:" + code + ",s:" + data + ",msg:" + msg);
                if (code == 0) {
                    getGoogleAllInAppSkuDetails(what, null);
                    getGoogleAllSubsSkuDetails(what, null);
                }
            }
        }, what);
    }

    public void sdkLoginSuc() {
        // With what 1113, the finally block of onQueryPurchasesFinished resends cached sp2 entries
        // under code 1119.
        queryPurchase(1113);
        initGoogleSkusAndAllSkusDetails(BillingManager.LOGINSUCCREFRESHPURCHASE);
    }

    private void getGoogleSkus(final SDKCallBack<String> callback, final int what) {

        // The reporter gets the same what code at start, success and failure, which ties the three
        // events to the caller's phase.
        GAReporter.reportGetBillingPointStart(what);

        // Three retries are asked for when no callback is given. Every caller shown here passes a
        // callback, so retryTimes is 0 in those calls.
        int retryTimes = 0;
        if (callback == null) {
            retryTimes = 3;
        }
        mManager.getGoogleBillings(retryTimes).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e("====e:====" + e.getMessage());
                if (callback != null) {
                    callback.call(1, null, e.getMessage());
                }
                GAReporter.reportGetBillingPointFail(what, e.getMessage(), null, null);
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.optJSONObject("result");
                    // Success requires "result" to be an object whose code is the string "0";
                    // anything else counts as a failure, and the whole response is passed along as
                    // the message.
                    if (result != null && "0".equals(result.optString("code"))) {
                        // parseBillingMapJson never returns null, so after a successful fetch both
                        // maps exist, though they may be empty.
                        billingMap = parseBillingMapJson(result, "billing_point");
                        subsBillingMap = parseBillingMapJson(result, "subs_billing_point");

                        GAReporter.reportGetBillingPointSucc(what);
                        // The callback runs before productMap and subsProductMap are rebuilt
                        // below, so code reached from it sees the new billingMap but the previous
                        // reverse maps.
                        if (callback != null) {
                            callback.call(0, result.toString(), "");
                        }
                        // If two game ids point to the same Google id, the entry iterated last
                        // wins: {"a":"g1","b":"g1"} leaves a single "g1" key holding "a" or "b".
                        productMap = new HashMap<String, String>(billingMap.size());
                        for (Map.Entry<String, String> e : billingMap.entrySet()) {
                            productMap.put(e.getValue(), e.getKey());
                        }

                        subsProductMap = new HashMap<String, String>(subsBillingMap.size());
                        for (Map.Entry<String, String> e : subsBillingMap.entrySet()) {
                            subsProductMap.put(e.getValue(), e.getKey());
                        }
                    } else {
                        if (callback != null) {
                            callback.call(1, null, response);
                        }
                        // The code is reported when a result object exists; a missing "result" is
                        // reported as "defualt_params".
                        GAReporter.reportGetBillingPointFail(what, response, result != null ? result.optString("code") : "defualt_params", null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.call(1, null, response);
                    }
                    GAReporter.reportGetBillingPointFail(what, "queryGoogleBillings error :" + e.getMessage(), "defualt_params", response);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A missing key gives "" from optString, and Gson returns null for "", so the map falls back
     * to empty; parse errors are logged and also give an empty map.
     */
    private Map<String, String> parseBillingMapJson(JSONObject result, String key) {
        Map<String, String> billingMap = null;
        try {
            String billingPointJson = result.optString(key);
            java.lang.reflect.Type type = new TypeToken<Map<String, String>>(){}.getType();
            billingMap = new Gson().fromJson(billingPointJson, type);
        } catch (Exception e) {
            SDKLog.e("parseBillingMapJson," + key + ", e:" + e.getMessage());
        }
        if (billingMap == null) {
            billingMap = new HashMap<>();
        }
        return billingMap;
    }

    private void getGoogleAllInAppSkuDetails(int what, SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", cb:" + callback + ", billingManager:" + billingManager);
        // Fixed to false here, so the reporter files the start, and any failure, under in-app
        // queries.
        final boolean isSubs = false;
        GAReporter.reportQuerySkuDetailsStart(isSubs, what);

        // With no billing manager, the failure is reported and the callback gets code 1; nothing
        // is queried.
        if (billingManager == null) {
            GAReporter.reportQuerySkuDetailsFail(isSubs, what, null, null, "billingManager is null", null, null);
            if (callback != null) {
                callback.callback(1, "billingManager is null");
            }
            return;
        }
        BillingManagerProxy.QueryGoogleProductDetailsListParam param = new BillingManagerProxy.QueryGoogleProductDetailsListParam();
        param.billingManager = billingManager;
        // The map may still be null if no billing-point fetch has succeeded; the proxy receives it
        // as it is.
        param.billingMap = billingMap;
        param.what = what;
        param.payType = payType;
        param.callback = callback;
        BillingManagerProxy.queryGoogleProductDetailsList(param);
    }

    private void getGoogleAllSubsSkuDetails(int what, SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", cb:" + callback + ", billingManager:" + billingManager);
        // Fixed to true here, so the reporter files these events under subscription queries.
        final boolean isSubs = true;
        GAReporter.reportQuerySkuDetailsStart(isSubs, what);
        String errorMsg = "";
        if (billingManager == null) {
            errorMsg = "billingManager is null";
            GAReporter.reportQuerySkuDetailsFail(isSubs, what, null, null, errorMsg, null, null);
            if (callback != null) {
                callback.callback(1, errorMsg);
            }
            return;
        }
        BillingManagerSubsProxy.QueryGoogleProductDetailsListParam param = new BillingManagerSubsProxy.QueryGoogleProductDetailsListParam();
        param.billingManager = billingManager;
        // This is the subscription mapping; in-app ids in billingMap are not passed here.
        param.subsBillingMap = subsBillingMap;
        param.what = what;
        param.subsPayType = subsPayType;
        param.callback = callback;
        BillingManagerSubsProxy.queryGoogleProductDetailsList(param);
    }

    /**
     * Starts a payment by finding the Google product id for the request and then handing it to the
     * in-app or subscription flow. The id is resolved in this order: the order's chargeData, then
     * billingMap, then a fresh billing-point fetch. Every failure after locking goes through
     * onPayFailed, which cancels the order and unlocks.
     */
    public void thirdSDKPay(final PayEventData.PayData req) {
        SDKLog.d("thirdSDKPay, req:" + req + ", billingManager is null:" + (billingManager == null));
        // A null request returns before locking, so it cannot hold the lock.
        if (req == null) {
            SDKLog.e("req == null");
            return;
        }

        // A request that arrives while another payment holds the lock is dropped without any
        // callback or cancel, so the pending payment's state is left alone.
        if (isLockedPay()) {
            SDKLog.e("lockedPay");
            return;
        }
        lockPay();

        // Stored before validation so that onPayFailed can cancel this very order when a later
        // check fails.
        mPayRequest = req;
        final boolean checkParamResult = checkPayParamError(req);
        if (checkParamResult) {
            onPayFailed("Pay exception: Please check req parameter");
            return;
        }

        if (billingManager == null) {
            onPayFailed("Pay exception: Please try again later");
            return;
        }

        // The id from chargeData takes priority; billingMap is only consulted when it is empty or
        // null.
        String googleProductId = getGoogleProductId(req);
        SDKLog.d("googleProductId:" + googleProductId);
        if (TextUtils.isEmpty(googleProductId)) {
            // A game product id missing from billingMap, or a map never fetched, triggers a new
            // fetch instead of an immediate failure.
            if (billingMap == null || TextUtils.isEmpty(billingMap.get(req.productInfo.prodId))) {
                SDKLog.d("billingMap not contains prodId:" + req.productInfo.prodId);
                // After a successful fetch the lookup is retried. If it still finds nothing, the
                // payment fails inside getSkuDetailBeforeGooglePlay with "google billing point
                // does not exist".
                getGoogleSkus(new SDKCallBack<String>() {
                    @Override
                    public void call(int code, String data, String msg) {
                        if (code == 0) {
                            String googleProductId = "";
                            if (billingMap != null) {
                                googleProductId = billingMap.get(req.productInfo.prodId);
                            }
                            getSkuDetailBeforeGooglePlay(req, googleProductId);
                        } else {
                            onPayFailed("get google sku fail :code:" + code + ",msg:" + msg);
                        }
                    }
                }, BillingManager.PURCHASEFLOW);
                // The payment continues from the fetch callback; the lock stays held until
                // success, failure or the timeout.
                return;
            } else {
                googleProductId = billingMap.get(req.productInfo.prodId);
            }
        }
        getSkuDetailBeforeGooglePlay(req, googleProductId);
    }

    private synchronized boolean isLockedPay() {
        return mPaying;
    }

    /**
     * The timeout is 60 * 1000 = 60000 ms. Only thirdSDKPay locks, and only after seeing the lock
     * free, so one timeout is pending at a time.
     */
    private synchronized void lockPay() {
        SDKLog.d("lockPay");
        mPaying = true;
        mMainHandler.postDelayed(mPayTimeoutResetRunnable, 60 * 1000);
    }

    /**
     * Removing the runnable stops a stale timeout from firing during a later payment after this
     * one has already ended.
     */
    private synchronized void unlockPay() {
        SDKLog.d("unlockPay");
        mPaying = false;
        mMainHandler.removeCallbacks(mPayTimeoutResetRunnable);
    }

    /**
     * Returns true when the request is unusable: productInfo or its prodId is missing, payReq is
     * missing, or a subscription has an empty offerToken. In-app requests need no offerToken.
     */
    private boolean checkPayParamError(PayEventData.PayData req) {
        if (req.productInfo == null || req.productInfo.prodId == null) {
            return true;
        }
        if (req.payReq == null) {
            return true;
        }
        if (req.payReq.productType == PayEventData.ProductType.SUBS) {
            return TextUtils.isEmpty(req.payReq.offerToken);
        }
        return false;
    }

    /**
     * Returns the "orderGoogleIABCode" from the order's chargeData; the result is null when there
     * is no order info or charge data, and "" when the key is absent. In proxy mode the request
     * must be an SDKDirectlyPayData, or the cast throws ClassCastException.
     */
    private String getGoogleProductId(PayEventData.PayData req) {
        String googleProdId = null;
        OrderInfo orderInfo = null;
        if (HKProxySDKManager.ins().isProxyMode()) {
            PayEventData.SDKDirectlyPayData directlyPayData = (PayEventData.SDKDirectlyPayData) req;
            orderInfo = directlyPayData.proxyOrderInfo;
        } else {
            orderInfo = req.orderInfo;
        }
        if (orderInfo != null && orderInfo.chargeData != null) {
            googleProdId = orderInfo.chargeData.optString("orderGoogleIABCode");
        }
        return googleProdId;
    }

    private void getSkuDetailBeforeGooglePlay(PayEventData.PayData req, String googleProdId) {
        // Catches both a null id and "" from optString, so neither flow is ever started without a
        // product id.
        if (TextUtils.isEmpty(googleProdId)) {
            SDKLog.e("getSkuDetailBeforeGooglePlay, googleProductId is empty");
            onPayFailed("google billing point does not exist");
            return;
        }

        // The product type in payReq, not the id, decides the flow, so a subscription request
        // needs an offerToken, which checkPayParamError already required.
        if (req.payReq.productType == PayEventData.ProductType.SUBS) {
            startSubsGooglePlay(req, googleProdId);
        } else {
            startInAppGooglePlay(req, googleProdId);
        }
    }

    private void startInAppGooglePlay(PayEventData.PayData req, String googleProdId) {
        BillingManagerProxy.StartInAppGooglePlayParam param = new BillingManagerProxy.StartInAppGooglePlayParam();
        param.req = req;
        param.googleProdId = googleProdId;
        param.billingManager = billingManager;
        // When the proxy reports that details were fetched, the in-app details cache is refreshed
        // under PURCHASEFLOW without a callback. A failure ends the payment.
        param.callback = new BillingManagerProxy.StartInAppGooglePlayParam.SampleCallback() {
            @Override
            public void onQueryProductDetailsSucc() {
                HwGooglePlay.this.refreshGoogleSkusAndAllInAppSkusDetails(BillingManager.PURCHASEFLOW, false, null);
            }

            @Override
            public void onQueryProductDetailsFail(String msg) {
                onPayFailed(msg);
            }
        };
        BillingManagerProxy.startInAppGooglePlay(param);
    }

    private void startSubsGooglePlay(PayEventData.PayData req, String googleProdId) {
        BillingManagerSubsProxy.StartSubsGooglePlayParam param = new BillingManagerSubsProxy.StartSubsGooglePlayParam();
        param.req = req;
        param.googleProdId = googleProdId;
        param.billingManager = billingManager;
        // Uses the same callback type as the in-app flow; here a success refreshes the
        // subscription details cache instead.
        param.callback = new BillingManagerProxy.StartInAppGooglePlayParam.SampleCallback() {
            @Override
            public void onQueryProductDetailsSucc() {
                HwGooglePlay.this.refreshGoogleSkusAndAllSubsSkusDetails(BillingManager.PURCHASEFLOW, false, null);
            }

            @Override
            public void onQueryProductDetailsFail(String msg) {
                onPayFailed(msg);
            }
        };
        BillingManagerSubsProxy.startSubsGooglePlay(param);
    }

    /**
     * Handles the purchase-flow result. On response 0, each purchase gets its matching sp1 entry
     * copied into sp2, keyed by token, carrying Google's JSON and signature. A PURCHASED state
     * counts as success and is verified with the server under 1112; every other state fails the
     * payment. A non-zero response fails it with a code-specific message. The finally block always
     * queries purchases again with 1114, and tokens already sent are skipped there.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == 0) {
                SDKLog.d("onPurchasesUpdated,billing response OK");
                if (purchases != null && !purchases.isEmpty()) {
                    // Reloads both stores so the sp1 entry written for this payment is visible
                    // here.
                    refreshInventory();
                    for (Purchase purchase : purchases) {
                        boolean isSubs = checkPurchaseTypeIsSubs(purchase);
                        SDKLog.i("----purchases----" + purchase.getDeveloperPayload() + purchase.getProducts() + "isSubs:" + isSubs);

                        // Without a matching sp1 entry nothing goes to sp2, and notifyServer later
                        // falls back to the current user's id.
                        CachePurchase cachePurchase = inventory.getPurchase(purchase.getProducts().get(0));
                        if (cachePurchase != null) {
                            cachePurchase.setPurchaseData(purchase.getOriginalJson());
                            cachePurchase.setSignature(Utils.encode(purchase.getSignature()));
                            inventoryNew.addPurchase(purchase.getPurchaseToken(), cachePurchase);
                            final int what = 1114;
                            // The whole sp2 map is rewritten, not only the new entry.
                            savePurchaseCache(PAY_AFTER_SP, new Gson().toJson(inventoryNew.getmPurchaseMap()), what, isSubs);
                        }
                        SDKLog.d("purchaseState:" + purchase.getPurchaseState());
                        // Only PURCHASED counts as success; other states such as PENDING reach
                        // onPayFailed below. In a list with two purchases, the second onPaySuc
                        // finds mPayRequest cleared and only unlocks.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            GAReporter.reportRequestChannelPaySucc(mPayRequest, isSubs, purchase);

                            onPaySuc();
                            notifyServer(purchase, 1112, isSubs);
                            continue;
                        }

                        GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, purchase, billingResult.getDebugMessage(), String.valueOf(responseCode), null);

                        onPayFailed("code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                    }
                } else {
                    SDKLog.e("onPurchasesUpdated, billing response fail");
                    // With response 0 and no purchases, only the stored request can tell whether
                    // the payment was a subscription.
                    final boolean isSubs = Utils.isSubsRequest(mPayRequest);
                    GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(responseCode), "purchases is null or isEmpty");

                    onPayFailed("code:" + responseCode + ",msg:" + billingResult.getDebugMessage() + ",purchases is null or isEmpty");
                    SDKLog.i("=============code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                }
            } else {
                SDKLog.e("onPurchasesUpdated, billingResult:" + billingResult.getDebugMessage());
                final boolean isSubs = Utils.isSubsRequest(mPayRequest);
                GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(responseCode), null);

                // In Play Billing, code 1 is USER_CANCELED and 7 is ITEM_ALREADY_OWNED. Only a
                // cancellation passes result code 1 to cancelOrder; every other failure passes 0.
                if (responseCode == 1) {
                    onPayFailed(1, "code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                } else if (responseCode == 7) {
                    onPayFailed("item already owned,code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                } else {
                    onPayFailed("pay fail,code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
                }
                SDKLog.i("=============code:" + responseCode + ",msg:" + billingResult.getDebugMessage());
            }
        } catch (Exception e) {
            SDKLog.e("e:" + e.getMessage());
            final boolean isSubs = Utils.isSubsRequest(mPayRequest);
            GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, "onPurchasesUpdated exception：" + e.getMessage(), "defualt_params", null);

            onPayFailed("pay error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after success, failure and exceptions alike, so unconsumed purchases and cached
            // sp2 entries are always swept.
            queryPurchase(1114);
        }
    }

    /**
     * Decides the product type from the first product id. The checks run in this order:
     * product-details maps (subscription before in-app), then the older SKU-details maps, then
     * subsBillingMap values, and last the stored request. An id found in both the subscription and
     * in-app details maps counts as a subscription.
     */
    private boolean checkPurchaseTypeIsSubs(Purchase purchase) {
        String productId = purchase.getProducts().get(0);
        if (BillingManagerSubsProxy.subsProductDetailsMap != null && BillingManagerSubsProxy.subsProductDetailsMap.containsKey(productId)) {
            return true;
        }
        if (BillingManagerProxy.productDetailsMap != null && BillingManagerProxy.productDetailsMap.containsKey(productId)) {
            return false;
        }

        if (BillingManagerSubsProxy.subsSkuDetailsMap!= null && BillingManagerSubsProxy.subsSkuDetailsMap.containsKey(productId)) {
            return true;
        }
        if (BillingManagerProxy.skuDetailsMap != null && BillingManagerProxy.skuDetailsMap.containsKey(productId)) {
            return false;
        }

        if (subsBillingMap != null && subsBillingMap.containsValue(productId)) {
            return true;
        }

        return Utils.isSubsRequest(mPayRequest);
    }

    /**
     * Overwrites the store's single value with the encoded full map; apply() writes it
     * asynchronously. Only the "" and PAY_AFTER_SP names produce a report.
     */
    public static void savePurchaseCache(String filename, String data, int what, boolean isSubs) {
        SDKLog.i("==savePurchaseCache:===" + "name = " + filename + " googleplay_purchase = " + data);
        SharedPreferences sp = SDKWrapper.getInstance().getContext()
                .getSharedPreferences(SDKWrapper.getInstance().getContext().getPackageName()
                        + getPurchaseCachePrefixKey() + filename,
                        Context.MODE_PRIVATE);
        String encodeJson = AlriTraUtil.desEncodeString(data);
        SDKLog.i("==savePurchaseCache:===" + "name = " + filename + " googleplay_purchase = " + data + ", encode:" + encodeJson);
        sp.edit().putString("googleplay_purchase", encodeJson).apply();
        if (filename.equals("")) {
            GAReporter.reportSaveSP1(what, isSubs, data);
        } else if (filename.equals(PAY_AFTER_SP)) {
            GAReporter.reportSaveSP2(what, isSubs, data);
        }
    }

    /**
     * Starts an order status query for the finished request, then clears it. It unlocks even when
     * no request was stored.
     */
    private void onPaySuc() {
        if (mPayRequest != null) {
            new QueryOrder().queryOrderStatus(mPayRequest);
            mPayRequest = null;
        }
        unlockPay();
    }

    private void onPayFailed(String msg) {
        onPayFailed(0, msg);
    }

    /**
     * In proxy mode the cancel uses the proxy order id and the original pay type. Otherwise it
     * uses the order's platformOrderId, or "" when there is no order info. It always unlocks, even
     * with no pending request.
     */
    private void onPayFailed(int resultCode, String msg) {
        if (mPayRequest != null) {
            if (HKProxySDKManager.ins().isProxyMode() && mPayRequest instanceof PayEventData.SDKDirectlyPayData) {
                ActionRecord.cancelOrder(((PayEventData.SDKDirectlyPayData)mPayRequest).proxyOrderInfo.platformOrderId, ((PayEventData.SDKDirectlyPayData)mPayRequest).originalPayType, msg, resultCode, mPayRequest);
            } else {
                ActionRecord.cancelOrder(mPayRequest.orderInfo != null ? mPayRequest.orderInfo.platformOrderId : "", mPayRequest.payType.paytype, msg, resultCode, mPayRequest);
            }
            mPayRequest = null;
        }
        unlockPay();
    }

    /**
     * Rebuilds a Purchase from cached JSON and signature. The Purchase constructor throws
     * JSONException on bad JSON, which is only logged here, and only PURCHASED states are sent.
     */
    private void notifyServer(String dataOriginalJson, String signature, int what, boolean isSubs) {
        Purchase purchase = null;
        try {
            if (!TextUtils.isEmpty(dataOriginalJson)) {
                purchase = new Purchase(dataOriginalJson, signature);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    notifyServer(purchase, what, isSubs);
                }
            }
        } catch (Exception e) {
            SDKLog.e("new Purchase error" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports one purchase to the server, then consumes it. Order data comes from the sp2 entry
     * keyed by token, then from the sp1 entry keyed by product id, and otherwise from the current
     * user only; userIdPath records the source. The action is "verify" for 1112 and "redelivery"
     * for every other code.
     */
    private void notifyServer(final Purchase purchase, final int what, final boolean isSubs) {
        SDKLog.d("notifyServer, purchase:" + purchase + ",what:" + what + ",isSubs:" + isSubs);
        if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
            SDKLog.i("===> 重复下单返回： " + purchase.getPurchaseToken());
            return;
        }
        if (mPurchaseTokenMap == null) {
            mPurchaseTokenMap = new HashMap<String, String>();
        }
        // The token is recorded before the request, so the purchase query that follows
        // onPurchasesUpdated cannot send the same purchase again while the first call is still
        // pending.
        mPurchaseTokenMap.put(purchase.getPurchaseToken(), "");

        // Reloads from disk so that an entry saved a moment ago in onPurchasesUpdated is found by
        // token.
        refreshInventory();

        final HashMap<String, String> params = new HashMap<>();
        String skuPrice = "";
        String skuPriceCode = "";
        String priceAmountMicros = "";
        String orderTrackId = "";
        String userIdPath = "";

        if (inventoryNew != null && inventoryNew.getPurchase(purchase.getPurchaseToken()) != null) {
            CachePurchase tmpPurchase = inventoryNew.getPurchase(purchase.getPurchaseToken());
            skuPrice = tmpPurchase.getSkuPrice();
            skuPriceCode = tmpPurchase.getSkuPriceCode();
            priceAmountMicros = tmpPurchase.getPriceAmountMicros();
            orderTrackId = tmpPurchase.getOrderTrackId();
            params.put("userId", tmpPurchase.getUserId());

            params.put("prodId", tmpPurchase.getProdId());
            params.put("prodCount", tmpPurchase.getProdCount());
            if (HKProxySDKManager.ins().isProxyMode()) {
                // In proxy mode prodOrderId is sent even when empty, and platformOrderId comes
                // from the proxy order id.
                params.put("prodOrderId", tmpPurchase.getDeveloperPayload());
                if (!TextUtils.isEmpty(tmpPurchase.getProxyOrderId())) {
                    params.put("platformOrderId", tmpPurchase.getProxyOrderId());
                }
            } else {
                if (!TextUtils.isEmpty(tmpPurchase.getDeveloperPayload())) {
                    params.put("prodOrderId", tmpPurchase.getDeveloperPayload());
                }
                if (!TextUtils.isEmpty(tmpPurchase.getPlatformOrderId())) {
                    params.put("platformOrderId", tmpPurchase.getPlatformOrderId());
                }
            }

            params.put("prodName", tmpPurchase.getProdName());
            if (!TextUtils.isEmpty(tmpPurchase.getProPrice())) {
                params.put("prodPrice", tmpPurchase.getProPrice());
            }
            params.put("gameId", tmpPurchase.getGameId());
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", orderTrackId);
            userIdPath = "sp2";

            params.put("userIdPath", userIdPath);
            SDKLog.i("SP2 ===> " + inventoryNew.getmPurchaseMap().toString());
        } else if (inventory != null && inventory.getPurchase(purchase.getProducts().get(0)) != null) {
            CachePurchase tmpPurchase = inventory.getPurchase(purchase.getProducts().get(0));
            skuPrice = tmpPurchase.getSkuPrice();
            skuPriceCode = tmpPurchase.getSkuPriceCode();
            priceAmountMicros = tmpPurchase.getPriceAmountMicros();
            orderTrackId = tmpPurchase.getOrderTrackId();
            params.put("userId", tmpPurchase.getUserId());

            params.put("prodId", tmpPurchase.getProdId());
            params.put("prodCount", tmpPurchase.getProdCount());
            if (HKProxySDKManager.ins().isProxyMode()) {
                params.put("prodOrderId", tmpPurchase.getDeveloperPayload());
                if (!TextUtils.isEmpty(tmpPurchase.getProxyOrderId())) {
                    params.put("platformOrderId", tmpPurchase.getProxyOrderId());
                }
            } else {
                if (!TextUtils.isEmpty(tmpPurchase.getDeveloperPayload())) {
                    params.put("prodOrderId", tmpPurchase.getDeveloperPayload());
                }
                if (!TextUtils.isEmpty(tmpPurchase.getPlatformOrderId())) {
                    params.put("platformOrderId", tmpPurchase.getPlatformOrderId());
                }
            }
            params.put("prodName", tmpPurchase.getProdName());
            if (!TextUtils.isEmpty(tmpPurchase.getProPrice())) {
                params.put("prodPrice", tmpPurchase.getProPrice());
            }
            params.put("gameId", tmpPurchase.getGameId());
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", orderTrackId);
            userIdPath = "sp1";

            params.put("userIdPath", userIdPath);
            SDKLog.i("SP1 ===> " + inventory.getmPurchaseMap().toString());
        } else {
            // With no cached entry, only the user id, the game id and a new track id are sent; the
            // price and product fields are missing.
            if (HKProxySDKManager.ins().isProxyMode()) {
                params.put("userId", HKProxySDKManager.ins().getUserId());
            } else {
                params.put("userId", SDKWrapper.getInstance().getUid());
            }
            userIdPath = "current";
            params.put("userIdPath", userIdPath);
            params.put("sdk_order_track_id", Utils.getOrderTrackId(null));
            params.put("gameId", SDKWrapper.getInstance().getGameId());
            SDKLog.i("other ===> " + SDKWrapper.getInstance().getUid());
        }

        String accountId = "";
        if (purchase.getAccountIdentifiers() != null) {
            // The decoded account and profile ids are only logged and reported; neither goes into
            // params.
            accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            String profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());

            SDKLog.i("==accountId：==" + accountId);
            SDKLog.i("==profiledId：==" + profiledId);
        }

        // Whether Google's raw purchase JSON is sent depends on the TestUtil switch; the signature
        // is sent whenever it is present.
        if (TestUtil.enableOriginalJson()) {
            SDKLog.d("put purchaseData.originalJson");
            params.put("purchaseData", purchase.getOriginalJson());
        } else {
            SDKLog.d("do not put purchaseData.originalJson");
        }
        if (!TextUtils.isEmpty(purchase.getSignature())) {
            params.put("dataSignature", purchase.getSignature());
        }

        final String action = (what == 1112 ? "verify" : "redelivery");
        params.put("action", action);
        // Copies into final locals so that the anonymous subscriber can read them.
        final String finalUserIdPath = userIdPath;
        final String finalSkuPrice = skuPrice;
        final String finalSkuPriceCode = skuPriceCode;
        final String finalPriceAmountMicros = priceAmountMicros;
        final String finalAccountId = accountId;
        final String finalOrderTrackId = orderTrackId;
        GAReporter.reportChargeCallbackStart(what, finalSkuPrice, finalSkuPriceCode, finalPriceAmountMicros, finalAccountId, finalUserIdPath, action, isSubs, purchase, orderTrackId);

        // With server notification disabled, the purchase is consumed at once with an empty
        // platform order id, and sp2 is left as it is.
        if (!TestUtil.enableNotifyServer()) {
            SDKLog.d("for test, disable notify server");
            consumeGooglePurchase(purchase, "", action, isSubs);
            return;
        }

        mManager.notifyServer(params, isSubs).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.i("====e:====" + e.getMessage());
                GAReporter.reportChargeCallbackFail(what, finalSkuPrice, finalSkuPriceCode, finalPriceAmountMicros, finalAccountId, finalUserIdPath, action, isSubs, purchase, finalOrderTrackId, null, e.getMessage());
                if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
                    SDKLog.i("===> 删除重复下单token： " + purchase.getPurchaseToken());
                    mPurchaseTokenMap.remove(purchase.getPurchaseToken());
                }
            }

            @Override
            public void onNext(JSONObject result) {
                SDKLog.d("notifyServer, onNext, orderInfoResult:" + result);
                String platformOrderId = "";
                ApiResult apiResult = new ApiResult().parse(result);
                try {
                    // Both modes take platformOrderId from the params that were sent, or keep ""
                    // when none was sent.
                    if (HKProxySDKManager.ins().isProxyMode()) {
                        if (!TextUtils.isEmpty(params.get("platformOrderId"))) {
                            platformOrderId = params.get("platformOrderId");
                        }
                    } else {
                        if (!TextUtils.isEmpty(params.get("platformOrderId"))) {
                            platformOrderId = params.get("platformOrderId");
                        }
                    }
                    GAReporter.reportChargeCallbackSucc(what, finalSkuPrice, finalSkuPriceCode, finalPriceAmountMicros, finalAccountId, finalUserIdPath, action, isSubs, purchase, finalOrderTrackId, String.valueOf(apiResult.getCode()), platformOrderId);
                    consumeGooglePurchase(purchase, platformOrderId, action, isSubs);
                    dealWithSP2(purchase, what, isSubs);
                } catch (Exception e) {
                    GAReporter.reportChargeCallbackFail(what, finalSkuPrice, finalSkuPriceCode, finalPriceAmountMicros, finalAccountId, finalUserIdPath, action, isSubs, purchase, finalOrderTrackId, String.valueOf(apiResult.getCode()), e.getMessage());
                    consumeGooglePurchase(purchase, "", action, isSubs);
                    e.printStackTrace();
                    dealWithSP2(purchase, what, isSubs);
                }
            }
        });
    }

    /**
     * A test switch can skip consumption entirely. Subscriptions are never consumed; their token
     * is freed so that a later query can report them again. In-app purchases are consumed
     * asynchronously, and the result comes back in onConsumeFinished. This needs a non-null
     * billingManager.
     */
    private void consumeGooglePurchase(Purchase purchase, String platformOrderId, String action, boolean isSubs) {
        if (!TestUtil.enableConsume()) {
            SDKLog.e("for test disable consume");
            return;
        }
        if (isSubs) {
            if (mPurchaseTokenMap != null) {
                mPurchaseTokenMap.remove(purchase.getPurchaseToken());
            }
            return;
        }

        billingManager.consumeAsync(purchase.getPurchaseToken(), platformOrderId, purchase.getOrderId(), purchase, action);
    }

    /**
     * After a successful consume the token stays in mPurchaseTokenMap, so repeats in this session
     * are skipped. A failed consume frees it, so the next purchase query reports and consumes it
     * again.
     */
    @Override
    public void onConsumeFinished(String token, BillingResult billingResult, String platformOrderId, String googleOrderId, Purchase purchase, String action) {
        SDKLog.i("==token:===" + token);
        try {
            SDKLog.i("----onConsumeFinished----");
            if (billingResult.getResponseCode() == 0) {
                SDKLog.i("----consume success----");
                GAReporter.reportConsumeBillSucc(purchase, platformOrderId, action);
            } else {
                SDKLog.i("----consume failed----" + "code:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                    SDKLog.i("===> 删除重复下单token： " + token);
                    mPurchaseTokenMap.remove(token);
                }
                GAReporter.reportConsumeBillFail(purchase, platformOrderId, action, billingResult.getDebugMessage(), String.valueOf(billingResult.getResponseCode()));
            }
        } catch (Exception e) {
            if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                SDKLog.i("===> 删除重复下单token： " + token);
                mPurchaseTokenMap.remove(token);
            }
            GAReporter.reportConsumeBillFail(purchase, platformOrderId, action, "onConsumeFinished exception:" + e.getMessage(), "defualt_params");
            e.printStackTrace();
        }
    }

    /**
     * Loads sp2 lazily if it is missing, removes the entry for this token and rewrites the whole
     * store. A null purchase changes nothing.
     */
    private void dealWithSP2(Purchase purchase, int what, boolean isSubs) {
        if (inventoryNew == null) {
            inventoryNew = InventoryNew.getInventory();
            inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
        }
        if (null != purchase) {
            inventoryNew.removePurchase(purchase.getPurchaseToken());
            savePurchaseCache(PAY_AFTER_SP, new Gson().toJson(inventoryNew.getmPurchaseMap()), what, isSubs);
        }
    }


    /**
     * The billing points are fetched again when the map is missing or forceRefresh is true.
     * Otherwise the cached detail list is returned only when both the details map and the list are
     * non-empty. Every caller shown passes false.
     */
    private void refreshGoogleSkusAndAllInAppSkusDetails(final int what, final boolean forceRefresh, final SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", refresh:" + forceRefresh + ", callback:" + callback + ", billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        if (billingMap == null || forceRefresh) {
            getGoogleSkus(new SDKCallBack<String>() {
                @Override
                public void call(int code, String data, String msg) {
                    SDKLog.d("code:" + code + ",s:" + data + ",msg:" + msg);
                    if (code == 0) {
                        getGoogleAllInAppSkuDetails(what, callback);
                    } else {
                        if (callback != null) {
                            callback.callback(1, msg);
                        }
                    }
                }
            }, what);
        } else {
            SDKLog.d("skuDetailsMap:" + BillingManagerProxy.skuDetailsMap + ",productDetailsMap:" + BillingManagerProxy.productDetailsMap + ", outSkuDetailsList:" + BillingManagerProxy.ourSkuDetailsList);
            if (((BillingManagerProxy.productDetailsMap != null && BillingManagerProxy.productDetailsMap.size() >= 1)
                        || (BillingManagerProxy.skuDetailsMap != null && BillingManagerProxy.skuDetailsMap.size() >= 1))
                && BillingManagerProxy.ourSkuDetailsList != null && BillingManagerProxy.ourSkuDetailsList.size() >= 1 && !forceRefresh) {
                if (callback != null) {
                    // The cached detail list goes to the callback as a JSON array, with code 0.
                    callback.callback(0, new Gson().toJson(BillingManagerProxy.ourSkuDetailsList));
                }
            } else {
                getGoogleAllInAppSkuDetails(what, callback);
            }
        }
    }

    /**
     * The subscription version of the method above: fetch billing points when subsBillingMap is
     * null, otherwise return the cached subscription list or query it again.
     */
    private void refreshGoogleSkusAndAllSubsSkusDetails(final int what, final boolean forceRefresh, final SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", refresh:" + forceRefresh + ", callback:" + callback + ", billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        // Only the subscription map is checked, so a fetch that succeeded earlier skips this step
        // even if no subscription ids came back.
        if (subsBillingMap == null || forceRefresh) {
            getGoogleSkus(new SDKCallBack<String>() {
                @Override
                public void call(int code, String data, String msg) {
                    SDKLog.d("code:" + code + ",s:" + data + ",msg:" + msg);
                    if (code == 0) {
                        getGoogleAllSubsSkuDetails(what, callback);
                    } else {
                        if (callback != null) {
                            callback.callback(1, msg);
                        }
                    }
                }
            }, what);
        } else {
            SDKLog.d("subsProductDetailsMap:" + BillingManagerSubsProxy.subsProductDetailsMap + ", subsSkuDetailsMap:" + BillingManagerSubsProxy.subsSkuDetailsMap + ",ourSubsSkuDetailsList:" + BillingManagerSubsProxy.ourSubsSkuDetailsList);
            if (((BillingManagerSubsProxy.subsProductDetailsMap != null && BillingManagerSubsProxy.subsProductDetailsMap.size() >= 1)
                        || (BillingManagerSubsProxy.subsSkuDetailsMap != null && BillingManagerSubsProxy.subsSkuDetailsMap.size() >= 1))
                && BillingManagerSubsProxy.ourSubsSkuDetailsList != null && BillingManagerSubsProxy.ourSubsSkuDetailsList.size() >= 1 && !forceRefresh) {
                if (callback != null) {
                    callback.callback(0, new Gson().toJson(BillingManagerSubsProxy.ourSubsSkuDetailsList));
                }
            } else {
                getGoogleAllSubsSkuDetails(what, callback);
            }
        }
    }

    /**
     * 获取购买历史
     */
    private void queryPurchase(int what) {
        // Does nothing before init. Results arrive in onQueryPurchasesFinished with the same what
        // code.
        SDKLog.i("==queryPurchase===");
        if (null != billingManager) {
            billingManager.queryPurchases(what);
        }
    }

    /**
     * Reports every PURCHASED item returned by Google with isSubs false, so the action is "verify"
     * only when what is 1112. The finally block then resends every non-subscription sp2 entry as
     * "redelivery", and tokens already in mPurchaseTokenMap are skipped inside notifyServer.
     */
    @Override
    public void onQueryPurchasesFinished(BillingResult billingResult, List<Purchase> purchaseList, int what) {
        try {
            if (billingResult != null && billingResult.getResponseCode() == 0) {
                if (purchaseList == null || purchaseList.isEmpty()) {
                    SDKLog.d("========= purchaseList is Empty");
                    GAReporter.reportCheckPurchasedListFail(what, billingResult.getDebugMessage(), String.valueOf(billingResult.getResponseCode()), "purchaseList is null or empty");
                } else {
                    SDKLog.i("=========" + purchaseList.size());
                    for (Purchase purchase : purchaseList) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Purchases that are not yet PURCHASED are still reported to analytics
                            // below, but are not sent to the server.
                            notifyServer(purchase, what, false);
                        }
                        GAReporter.reportCheckPurchasedListSucc(what, purchase);
                        SDKLog.i("=========" + purchase.getOriginalJson());
                    }
                }
            } else {
                if (billingResult == null) {
                    SDKLog.d("billingResult is Null");
                } else {
                    SDKLog.d("responseCode:" + billingResult.getResponseCode() + ", debugMsg:" + billingResult.getDebugMessage());
                }
                // A null result is reported with an empty message and the code "defualt_params".
                GAReporter.reportCheckPurchasedListFail(what, billingResult != null ? billingResult.getDebugMessage() : "", String.valueOf(billingResult != null ? billingResult.getResponseCode() : "defualt_params"), "");
            }
        } catch (Exception e) {
            SDKLog.e("error:" + e.getMessage());
            GAReporter.reportCheckPurchasedListFail(what, "onQueryPurchasesFinished exception:" + e.getMessage(), "defualt_params", "");
            e.printStackTrace();
        } finally {
            // 未消耗的补单
            Map<String, CachePurchase> purchaseMap = null;
            // If sp2 was never loaded, it is read from disk here, so the sweep also works before
            // refreshInventory has run.
            if (inventoryNew == null) {
                inventoryNew = InventoryNew.getInventory();
                purchaseMap = jsonToPurchaseMap(PAY_AFTER_SP);
                inventoryNew.setmPurchaseMap(purchaseMap);
            } else {
                purchaseMap = inventoryNew.getmPurchaseMap();
            }
            for (Map.Entry<String, CachePurchase> entry : purchaseMap.entrySet()) {
                // Subscription entries are skipped; they are never consumed, so they are not
                // redelivered here.
                if (entry.getValue().isSubs()) {
                    continue;
                }

                String key = entry.getKey();
                CachePurchase item = entry.getValue();
                SDKLog.i("-----sp2 purchase : " + key + "----");

                if (item != null && !TextUtils.isEmpty(item.getPurchaseData())) {
                    String signature = Utils.decode(item.getSignature());
                    if (!TextUtils.isEmpty(item.getPurchaseData())) {
                        // The resend code depends on the query's code: 1113 becomes 1119, 1112
                        // becomes 1120, and any other code, such as 1114, becomes 1121. All three
                        // lead to the "redelivery" action.
                        if (what == 1113) {
                            notifyServer(item.getPurchaseData(), signature, 1119, false);
                        } else if (what == 1112) {
                            notifyServer(item.getPurchaseData(), signature, 1120, false);
                        } else {
                            notifyServer(item.getPurchaseData(), signature, 1121, false);
                        }
                    } else {
                        SDKLog.e("old info need to delete");
                        inventoryNew.removePurchase(key);
                        savePurchaseCache(PAY_AFTER_SP, new Gson().toJson(inventoryNew.getmPurchaseMap()), what, false);
                    }
                }
            }
        }

    }

    /**
     * The callback is kept for later billing setup errors with code QUERYALLSKUDETAILS. Unknown
     * actions are ignored, and malformed JSON is only logged.
     */
    public void command(String jsonCommand, SDKCallBack.Extend callback) {
        try {
            JSONObject obj = new JSONObject(jsonCommand);
            String action = obj.optString("action");
            // Set before the action is checked, so even an unknown action replaces the stored
            // callback.
            this.commandCallback = callback;
            if (action.equals(ACTION_GET_SKU_DETAILS_LIST)) {
                // Uses COMMANDQUERYPURCHASE without forcing a refresh, so cached details are
                // returned when present.
                refreshGoogleSkusAndAllInAppSkusDetails(BillingManager.COMMANDQUERYPURCHASE, false, callback);
            } else if (action.equals(ACTION_GET_SUBS_SKU_DETAILS_LIST)) {
                refreshGoogleSkusAndAllSubsSkusDetails(BillingManager.COMMANDQUERYPURCHASE, false, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
