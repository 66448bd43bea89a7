package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client (not served): it talks to PlayStore, the Google Play of
 * this process, and answers its listeners on the main thread. The purchase flow shows no screen:
 * after the time a user takes on it (PURCHASE_SCREEN_MS) it ends as PlayStore decides, by default
 * with the user cancelling (USER_CANCELED, unpaid). Purchase flows and consumptions are written to
 * the log under the tag "GooglePlay".
 */
public class BillingClient {
    private static final long PURCHASE_SCREEN_MS = 1000;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "productDetails";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Play Billing library throws here when no listener was set or pending purchases were
         * not enabled; this stub builds the client either way and never reads the context.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here a main-looper turn later, with no service to bind, so isReady
        // stays false until that posted task runs.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * This Google Play supports every feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // This stub does not check readiness, where Play Billing answers SERVICE_DISCONNECTED, and
        // it ignores the activity and offer token; the outcome is fixed at launch, not when the
        // delayed listener call runs.
        Purchase purchase = PlayStore.purchase(params.productId(), params.obfuscatedAccountId, params.obfuscatedProfileId);
        Log.i("GooglePlay", "purchase flow " + params.productId() + ": " + (purchase == null ? "the user cancels" : purchase));
        main.postDelayed(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        }, PURCHASE_SCREEN_MS);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            JSONObject found = PlayStore.product(product.productId, product.productType);
            if (found != null) {
                details.add(new ProductDetails(found));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            JSONObject found = PlayStore.product(sku, params.type);
            if (found != null) {
                details.add(new SkuDetails(found));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = PlayStore.unconsumed(params.productType);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = PlayStore.consume(params.purchaseToken) ? new BillingResult(BillingResponseCode.OK, "consumed")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        Log.i("GooglePlay", "consume " + params.purchaseToken + ": " + result.getDebugMessage());
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
