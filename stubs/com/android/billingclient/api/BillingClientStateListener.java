package com.android.billingclient.api;

/**
 * Part of the stand-in for Google Play Billing (not served): a BillingClient listener.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
