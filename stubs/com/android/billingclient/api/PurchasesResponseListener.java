package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the stand-in for Google Play Billing (not served): a BillingClient listener.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
