/*
 * Wraps a Play Billing client so that product lookups, purchase launches, consumes and purchase
 * queries run only after a successful connection. Each result goes to a single
 * BillingUpdatesListener or to a listener the caller passes in. Every such request goes through
 * executeServiceRequest: when the connected flag is set the task runs at once, otherwise it is
 * queued in mTrackEventTasks and a connection is started. A successful setup drains the whole
 * queue in order, while a failed setup or a disconnect clears the flag and reports to the listener
 * with the request code. Purchase updates from the library are passed straight to the listener.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.SDKLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Request codes are passed as what or onErrorUserData; they tag the GAReporter connection
     * reports and come back through onBillingSetupFinished and onQueryPurchasesFinished, so the
     * listener can tell which request it was.
     */
    public static final int COMMANDQUERYPURCHASE = 1122;
    public static final int INITQUERYPURCHASE = 1113;

    public static final int PURCHASEFLOW = 1112;
    public static final int PURCHASEFLOWSP2 = 1120;

    public static final int PAYQUERYPURCHASE = 1114;
    public static final int PAYQUERYPURCHASESP2 = 1121;

    private static final int CONSUME = 1116;


    public static final int INITSP2PURCHASE = 1119;

    public static final int THIRDSDKPAYBEGIN = 1118;

    private static final int INITGOOGLESERVICE = 1000;
    public static final int LOGINSUCCREFRESHPURCHASE = 1124;
    public static final int SERVERURLCHANGEREFRESHPURCHASE = 1123;
    /**
     * Tasks waiting for a successful connection, run first in, first out, with access synchronized
     * on the list itself. A task queued before a failed setup stays here and runs after a later
     * successful setup, together with any newer tasks.
     */
    private final LinkedList<Runnable> mTrackEventTasks;
    public static final int QUERYSKUDETAILS = 1111;
    public static final int QUERYALLSKUDETAILS = 1117;

    /**
     * A reference to BillingClient
     **/
    private BillingClient mBillingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean mIsServiceConnected;


    /**
     * Receives every billing outcome; only the connection callbacks check it for null, while the
     * purchase and consume callbacks call it directly.
     */
    private final BillingUpdatesListener mBillingUpdatesListener;

    private final Activity mActivity;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * On a service disconnect this is called with a null result, so implementations must
         * handle null as well as a failed result.
         */
        void onBillingSetupFinished(BillingResult billingResult, int what);

        /**
         * platformOrderId, googleOrderId, purchase and action are the values given to
         * consumeAsync, handed back unchanged alongside the token the library reports.
         */
        void onConsumeFinished(String token, BillingResult result, String platformOrderId, String googleOrderId, Purchase purchase, String action);

        /**
         * what is the request code that was given to queryPurchases.
         */
        void onQueryPurchasesFinished(BillingResult result, List<Purchase> queuePurchased, int what);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    }

    /**
     * Builds the client with pending purchases enabled and this object as the purchase listener,
     * but does not connect; the first request or startServiceConnection starts the connection.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        SDKLog.i("Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mTrackEventTasks = new LinkedList<>();

        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this).build();
        }
        SDKLog.i("Starting setup.");

    }

    /**
     * Queues a task that only logs, so the call just opens the connection and reports it under
     * INITGOOGLESERVICE.
     */
    public void startServiceConnection() {
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                SDKLog.i("======startServiceConnection=======");
            }
        }, INITGOOGLESERVICE);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Results of any launched billing flow arrive here rather than through
        // initiatePurchaseFlow, which has no callback of its own.
        mBillingUpdatesListener.onPurchasesUpdated(result, purchases);

    }

    /**
     * Launch the billing flow. This will launch an external Activity for a result, so it requires
     * an Activity reference. For subscriptions, the offer token of the request is used.
     *
     * @param productDetails the SKU definition + productID to purchase
     */
    public void initiatePurchaseFlow(final ProductDetails productDetails, final PayEventData.PayData req, final String googleProdId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                boolean isSubs = req.payReq.productType == PayEventData.ProductType.SUBS;
                // The account id is the SDK uid, replaced by the proxy user id in proxy mode; both
                // the account and profile ids go through Utils.encode and are trimmed before being
                // set.
                String accountId = SDKWrapper.getInstance().getUid();
                if (HKProxySDKManager.ins().isProxyMode()) {
                    accountId = HKProxySDKManager.ins().getUserId();
                }
                String profiledId = Utils.getGoogleProfiledId(req);
                List<BillingFlowParams.ProductDetailsParams> param;
                // Subscriptions need the offer token carried on the request, while other products
                // are built without it; either way the flow holds exactly one product.
                if(isSubs){
                    SDKLog.e("set offerToken:" + req.payReq.offerToken);
                    param = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(req.payReq.offerToken)
                            .build());
                }else{
                    SDKLog.e("not set offerToken");
                    param = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build());
                }
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(param)
                        .setObfuscatedAccountId(Utils.encode(accountId).trim())
                        .setObfuscatedProfileId(Utils.encode(profiledId).trim())
                        .build();
                // Reported before the launch, so a start event exists whatever launchBillingFlow
                // returns; the purchase outcome comes later through onPurchasesUpdated.
                GAReporter.reportRequestChannelPayStart(isSubs, req, googleProdId, productDetails.toString(), "start google v5 pay");
                SDKLog.d("start launchBillingFlow, accountId:" + accountId + ", profiledId:" + profiledId);
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        }, PURCHASEFLOW);
    }

    /**
     * SkuDetails variant with the same account and profile ids but no offer token; its report
     * carries the raw JSON of the details and is tagged with the same PURCHASEFLOW code.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final PayEventData.PayData req, final String googleProdId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                boolean isSubs = req.payReq.productType == PayEventData.ProductType.SUBS;
                String accountId = SDKWrapper.getInstance().getUid();
                if (HKProxySDKManager.ins().isProxyMode()) {
                    accountId = HKProxySDKManager.ins().getUserId();
                }
                String profiledId = Utils.getGoogleProfiledId(req);
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(Utils.encode(accountId).trim())
                        .setObfuscatedProfileId(Utils.encode(profiledId).trim())
                        .build();
                GAReporter.reportRequestChannelPayStart(isSubs, req, googleProdId, skuDetails.getOriginalJson(), "start google v3 pay");
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        }, PURCHASEFLOW);
    }

    /**
     * Clear the resources
     */
    public void destroy() {
        SDKLog.i("Destroying the manager.");
        // Only a ready client is ended and released; otherwise the client is kept. The queue and
        // the connected flag are left as they are.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public void queryProductDetailsAsync(
            final List<QueryProductDetailsParams.Product> productList,
            final ProductDetailsResponseListener listener) {
        // An empty list does nothing: there is no query, no connection attempt and no listener
        // callback.
        if (productList.size() > 0) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();
                    mBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(
                                        BillingResult billingResult, List<ProductDetails> list) {
                                    SDKLog.i("====billingResult:====" + billingResult.getDebugMessage() + "==" + billingResult.getResponseCode());
                                    listener.onProductDetailsResponse(billingResult, list);
                                }
                            });
                }
            }, QUERYSKUDETAILS);
        }
    }

    /**
     * Same as queryProductDetailsAsync except for the QUERYALLSKUDETAILS code, which lets the
     * connection reports tell the two kinds of lookup apart.
     */
    public void queryAllProductDetailsAsync(
            final List<QueryProductDetailsParams.Product> productList,
            final ProductDetailsResponseListener listener) {
        if (productList.size() > 0) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();
                    mBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(
                                        BillingResult billingResult, List<ProductDetails> list) {
                                    SDKLog.i("====billingResult:====" + billingResult.getDebugMessage() + "==" + billingResult.getResponseCode());
                                    listener.onProductDetailsResponse(billingResult, list);
                                }
                            });
                }
            }, QUERYALLSKUDETAILS);
        }
    }

    /**
     * SkuDetails lookup by item type and id list; as with product details, an empty list is
     * ignored and the listener is never called.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        if (skuList.size() > 0) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(itemType);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    SDKLog.i("====billingResult:====" + billingResult.getDebugMessage() + "==" + billingResult.getResponseCode());
                                    listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                                }
                            });
                }
            }, QUERYSKUDETAILS);
        }


    }

    /**
     * Differs from querySkuDetailsAsync only in tagging the request with QUERYALLSKUDETAILS.
     */
    public void queryAllSkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        if (skuList.size() > 0) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(itemType);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    SDKLog.i("====billingResult:====" + billingResult.getDebugMessage() + "==" + billingResult.getResponseCode());
                                    listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                                }
                            });
                }
            }, QUERYALLSKUDETAILS);
        }


    }

    /**
     * 消耗
     *
     * @param token
     * @param purchase
     * @param action
     */
    public void consumeAsync(final String token, final String platformOrderId, final String googleOrderId, final Purchase purchase, final String action) {
        // Built outside the task so that it captures the order ids, purchase and action, which are
        // returned with the result to onConsumeFinished.
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                SDKLog.i("====billingResult:====" + billingResult.getDebugMessage() + "==" + billingResult.getResponseCode());
                mBillingUpdatesListener.onConsumeFinished(outToken, billingResult, platformOrderId, googleOrderId, purchase, action);
            }
        };


        // The params are built immediately; only the consume call itself waits in the queue when
        // the client is not connected.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Consume the purchase asynchronously
                GAReporter.reportConsumeBillStart(purchase, platformOrderId, action);
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        }, CONSUME);
    }

    /**
     * Check if the billing client supports product details.
     */
    public Boolean isSupportProductDetails() {
        // Asks the client directly, without going through executeServiceRequest; any response code
        // other than OK gives false.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            return true;
        }
        return false;
    }

    /**
     * Handle a result from querying of purchases and report it to the listener
     */
    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> listInApp, int what) {
        SDKLog.i("Query inventory was successful.");
        mBillingUpdatesListener.onQueryPurchasesFinished(result, listInApp, what);
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases(final int what) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                GAReporter.reportCheckPurchasedListStart(what);
                // Only in-app products are queried, not subscriptions; the code given to this
                // method serves both as the connection report tag and as what in the result.
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                                // Results go to the listener whatever the response code, so
                                // checking it is left to the listener.
                                onQueryPurchasesFinished(billingResult, purchasesList, what);

                                SDKLog.d("queryPurchasesAsync, listInApp:" + purchasesList);
                            }
                        }
                );
            }
        }, what);
    }

    /**
     * Appends at the tail; if an exception is thrown it is printed and swallowed, and the task is
     * then not queued.
     */
    private void addTrackEventTask(Runnable runnable) {
        try {
            synchronized (mTrackEventTasks) {
                mTrackEventTasks.addLast(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the queue is empty, which ends the drain loop in the setup callback.
     */
    private Runnable getAndRemoveTrackEventTask() {
        try {
            synchronized (mTrackEventTasks) {
                if (mTrackEventTasks.size() > 0) {
                    return mTrackEventTasks.removeFirst();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queues the task and connects the Billing client; queued tasks run once setup succeeds
     */
    private void startServiceConnection(final Runnable executeOnSuccess, final int what) {
        GAReporter.reportGooglePayConnectStart(what);
        // The task is queued before connecting, so it runs only from the setup callback. Each
        // request made while disconnected queues its task and starts another startConnection call.
        addTrackEventTask(executeOnSuccess);
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                SDKLog.i("Setup finished. Response code: " + responseCode + ",msg:" + result.getDebugMessage());
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Set before draining, so any task that calls executeServiceRequest during the
                    // drain runs at once instead of queuing again.
                    mIsServiceConnected = true;
                    Runnable r = getAndRemoveTrackEventTask();
                    // Drains every queued task in order. For example, with a consume and then a
                    // query queued, the consume runs, then the query, then the success is
                    // reported.
                    while (r != null) {
                        r.run();
                        r = getAndRemoveTrackEventTask();
                    }
                    GAReporter.reportGooglePayConnectSucc(what);
                } else {
                    // On failure the queued tasks stay in the list for the next successful setup,
                    // and the listener receives the failed result with the request code.
                    mIsServiceConnected = false;
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onBillingSetupFinished(result, what);
                    }
                    GAReporter.reportGooglePayConnectFail(what, result.getDebugMessage(), String.valueOf(result.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                mIsServiceConnected = false;
                if (mBillingUpdatesListener != null) {
                    // Unlike the setup failure path, the listener receives a null result here.
                    mBillingUpdatesListener.onBillingSetupFinished(null, what);
                }
                GAReporter.reportGooglePayConnectFail(what, "Billing Service Disconnected", "defualt_params");
            }
        });
    }

    /**
     * If a billing service isn't currently connected, goes through the reconnection process
     * or runs executeOnSuccess directly
     *
     * @param executeOnSuccess  What to run once the Billing client is re-connected or runs
     *                          immediately if connection to Billing client is ok
     * @param onErrorUserData   Reference to return to the caller so they know which request it
     *                          was
     */
    private void executeServiceRequest(Runnable executeOnSuccess, int onErrorUserData) {
        // When connected, the task runs synchronously on the caller's thread; otherwise it runs
        // later on whatever thread delivers the setup callback.
        if (mIsServiceConnected) {
            executeOnSuccess.run();
        } else {
            // If billing service was disconnected, we try to reconnect
            startServiceConnection(executeOnSuccess, onErrorUserData);
        }
    }
}
