package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the stand-in for Google Play Billing (not served): a BillingClient listener.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
