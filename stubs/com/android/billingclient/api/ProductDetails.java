/*
 * Every value is read from PlayStore's catalogue JSON; a subscription always gets exactly one
 * untagged base-plan offer, where Play returns whatever offers the developer configured.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for Google Play Billing (not served): a product of PlayStore's catalogue.
 * An in-app product has a one-time offer at its price; a subscription has one base plan, billed
 * at its price each period without end.
 */
public class ProductDetails {
    private final JSONObject json;

    ProductDetails(JSONObject json) {
        this.json = json;
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return getProductType().equals(BillingClient.ProductType.INAPP) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return getProductType().equals(BillingClient.ProductType.SUBS)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails " + json;
    }

    public class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return json.optString("price");
        }

        public long getPriceAmountMicros() {
            return json.optLong("price_amount_micros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("price_currency_code");
        }
    }

    public class SubscriptionOfferDetails {
        public String getOfferToken() {
            // This token is derived from the product id, where Play issues an opaque one; the
            // purchase flow in this stub never reads it.
            return getProductId() + ":base";
        }

        public List<String> getOfferTags() {
            return Collections.emptyList();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    /**
     * The one phase of the base plan: the price each period, recurring without end (mode 1).
     */
    public class PricingPhase {
        public long getPriceAmountMicros() {
            return json.optLong("price_amount_micros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("price_currency_code");
        }

        public String getFormattedPrice() {
            return json.optString("price");
        }

        public String getBillingPeriod() {
            return json.optString("subscriptionPeriod");
        }

        public int getBillingCycleCount() {
            return 0;
        }

        public int getRecurrenceMode() {
            return 1;
        }
    }
}
