/*
 * Builds the CachePurchase record stored just before a Google Play purchase starts, from the SDK
 * pay request plus either ProductDetails or legacy SkuDetails. Each overload copies order and
 * product fields from the request, then sets price fields. Subscription requests go to a
 * setSubsCachePurchase overload, which derives payment mode, recurrence mode and billing cycle
 * count from the offer; other purchases take the plain price. Owner and payload fields are then
 * chosen by whether HKProxySDKManager reports proxy mode.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;

import java.util.List;

public class CachePurchaseGenerator {

    /**
     * Requires req.payReq and req.payType to be non-null, since both are dereferenced without
     * checks.
     */
    public static CachePurchase generateCachePurchase(PayEventData.PayData req, String googleProdId, ProductDetails productDetails) {
        CachePurchase cachePurchase = new CachePurchase();

        cachePurchase.setSku(googleProdId);// 写入inventory时作为key
        cachePurchase.setOrderTrackId(Utils.getOrderTrackId(req));
        // Fetched once and used as the default user ID; proxy mode overwrites it below.
        String userId = SDKWrapper.getInstance().getUid();
        cachePurchase.setUserId(userId);
        cachePurchase.setProdId(req.payReq.prodId);
        cachePurchase.setProdCount(req.payReq.prodCount);
        if (req.payReq.extra != null) {
            cachePurchase.setGameId(req.payReq.extra.get("gameId"));
            cachePurchase.setProPrice(req.payReq.extra.get("prodPrice"));
            cachePurchase.setProdName(req.payReq.extra.get("prodName"));
        }
        // productInfo overrides price and name taken from extra. For example extra prodPrice "6"
        // with productInfo.prodPrice "5" stores "5".
        if (req.productInfo != null) {
            cachePurchase.setProPrice(req.productInfo.prodPrice);
            cachePurchase.setProdName(req.productInfo.prodName);
        }

        boolean isSubs = Utils.isSubsRequest(req);
        if (isSubs) {
            setSubsCachePurchase(req, productDetails, cachePurchase);
        } else {
            // If the product has no one-time offer, the price fields stay unset.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                cachePurchase.setPriceAmountMicros(String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                cachePurchase.setSkuPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                cachePurchase.setSkuPriceCode(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            }
        }


        // 代理模式
        if (HKProxySDKManager.ins().isProxyMode()) {
            // Proxy mode requires req.orderInfo to be non-null and req to be a
            // PayEventData.SDKDirectlyPayData; otherwise the cast below throws ClassCastException.
            cachePurchase.setDeveloperPayload(req.orderInfo.platformOrderId);
            cachePurchase.setUserId(HKProxySDKManager.ins().getUserId());
            // CP订单
            cachePurchase.setProxyOrderId(((PayEventData.SDKDirectlyPayData) req).proxyOrderInfo.platformOrderId);
        } else {// 非代理模式
            // Outside proxy mode, the platform order ID is copied only when orderInfo exists and
            // the ID is non-empty.
            if (req.orderInfo != null && !TextUtils.isEmpty(req.orderInfo.platformOrderId)) {
                cachePurchase.setPlatformOrderId(req.orderInfo.platformOrderId);
            }
            cachePurchase.setDeveloperPayload(req.payReq.appInfo);
            cachePurchase.setUserId(userId);
        }

        // 记录支付类型
        cachePurchase.setPayType(req.payType.paytype);
        return cachePurchase;
    }

    /**
     * Pricing comes from the offer whose token equals req.payReq.offerToken. With no match, or no
     * subscription offers, the three mode fields stay empty and the price fields stay unset.
     */
    private static void setSubsCachePurchase(PayEventData.PayData req, ProductDetails productDetails, CachePurchase cachePurchase) {
        List<ProductDetails.PricingPhase> pricingPhaseList = null;
        if (productDetails.getSubscriptionOfferDetails() != null) {
            for (ProductDetails.SubscriptionOfferDetails details : productDetails.getSubscriptionOfferDetails()) {
                if (details.getOfferToken().equals(req.payReq.offerToken)) {
                    pricingPhaseList = details.getPricingPhases().getPricingPhaseList();
                    break;
                }
            }
        }
        String recurrenceMode = "";// 订阅模式:1,2,3
        String paymentMode = "";// 支付类型: freeTrial payUpFront payAsYouGo
        String billingCycleCount = "";// 支付周期数
        // The first pricing phase supplies recurrence mode, cycle count and price, whether or not
        // later phases exist.
        if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
            recurrenceMode = String.valueOf(pricingPhaseList.get(0).getRecurrenceMode());
            billingCycleCount = String.valueOf(pricingPhaseList.get(0).getBillingCycleCount());
            if (pricingPhaseList.size() > 1) {// 当订阅有阶段分层时，初次阶段为优惠额度，则更改paymode。价格为第一阶段的价格，而不是真实的阶梯价
                // Examples: first phase 0 micros gives "freeTrial"; 990000 micros over 1 cycle
                // gives "payUpFront"; 990000 micros over 3 cycles gives "payAsYouGo". A
                // single-phase offer leaves the mode empty.
                paymentMode = pricingPhaseList.get(0).getPriceAmountMicros() == 0 ? "freeTrial"
                        : (pricingPhaseList.get(0).getBillingCycleCount() == 1 ? "payUpFront" : "payAsYouGo");

            }

            cachePurchase.setPriceAmountMicros(String.valueOf(pricingPhaseList.get(0).getPriceAmountMicros()));
            cachePurchase.setSkuPrice(pricingPhaseList.get(0).getFormattedPrice());
            cachePurchase.setSkuPriceCode(pricingPhaseList.get(0).getPriceCurrencyCode());
        }
        cachePurchase.setPaymentMode(paymentMode);
        cachePurchase.setRecurrenceMode(recurrenceMode);
        cachePurchase.setBillingCycleCount(billingCycleCount);
        // The requested token is stored even when no offer matched it.
        cachePurchase.setOffToken(req.payReq.offerToken);
        cachePurchase.setSubs(true);
    }

    /**
     * Unlike the ProductDetails overload, this one does not apply req.productInfo, set a platform
     * order ID, or record the pay type.
     */
    public static CachePurchase generateCachePurchase(PayEventData.PayData req, String googleProdId, SkuDetails skuDetails) {
        CachePurchase cachePurchase = new CachePurchase();
        cachePurchase.setSku(googleProdId);// 写入inventory时作为key
        cachePurchase.setOrderTrackId(Utils.getOrderTrackId(req));
        cachePurchase.setProdId(req.payReq.prodId);
        cachePurchase.setProdCount(req.payReq.prodCount);
        if (req.payReq.extra != null) {
            cachePurchase.setGameId(req.payReq.extra.get("gameId"));
            cachePurchase.setProPrice(req.payReq.extra.get("prodPrice"));
            cachePurchase.setProdName(req.payReq.extra.get("prodName"));
        }

        boolean isSubs = Utils.isSubsRequest(req);
        if (isSubs) {
            setSubsCachePurchase(req, skuDetails, cachePurchase);
        } else {
            cachePurchase.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
            cachePurchase.setSkuPrice(skuDetails.getPrice());
            cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());
        }


        // 代理模式
        if (HKProxySDKManager.ins().isProxyMode()) {
            cachePurchase.setDeveloperPayload(req.orderInfo.platformOrderId);
            cachePurchase.setUserId(HKProxySDKManager.ins().getUserId());
            // CP订单
            cachePurchase.setProxyOrderId(((PayEventData.SDKDirectlyPayData) req).proxyOrderInfo.platformOrderId);
        } else {// 非代理模式
            // Outside proxy mode, a subscription's payload is the platform order ID, so
            // req.orderInfo must then be non-null; other purchases use appInfo.
            cachePurchase.setDeveloperPayload(Utils.isSubsRequest(req) ? req.orderInfo.platformOrderId : req.payReq.appInfo);
            cachePurchase.setUserId(SDKWrapper.getInstance().getUid());
        }

        return cachePurchase;
    }

    /**
     * Picks the price in priority order: free trial, then introductory price, then regular price.
     * Unlike the ProductDetails overload, it does not store an offer token.
     */
    private static void setSubsCachePurchase(PayEventData.PayData req, SkuDetails skuDetails, CachePurchase cachePurchase) {
        String recurrenceMode;
        String paymentMode;
        String billingCycleCount;

        // For example a non-empty trial period such as "P7D" stores price "0" shown as "Free",
        // recurrence "2", mode "freeTrial" and cycle count "1".
        if (!TextUtils.isEmpty(skuDetails.getFreeTrialPeriod())) {
            cachePurchase.setPriceAmountMicros("0");
            cachePurchase.setSkuPrice("Free");
            cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());
            recurrenceMode = String.valueOf(2);
            paymentMode = "freeTrial";
            billingCycleCount = "1";
        } else if (!TextUtils.isEmpty(skuDetails.getIntroductoryPricePeriod())) {

            cachePurchase.setPriceAmountMicros(String.valueOf(skuDetails.getIntroductoryPriceAmountMicros()));
            cachePurchase.setSkuPrice(skuDetails.getIntroductoryPrice());
            cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());

            // One introductory cycle gives "payUpFront"; three cycles give "payAsYouGo" with count
            // "3".
            paymentMode = skuDetails.getIntroductoryPriceCycles() == 1 ? "payUpFront" : "payAsYouGo";
            recurrenceMode = String.valueOf(2);
            billingCycleCount = String.valueOf(skuDetails.getIntroductoryPriceCycles());
        } else {

            cachePurchase.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
            cachePurchase.setSkuPrice(skuDetails.getPrice());
            cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());
            paymentMode = "";
            // A plain subscription gets recurrence "1" and empty mode and cycle count.
            recurrenceMode = String.valueOf(1);
            billingCycleCount = "";
        }
        cachePurchase.setPaymentMode(paymentMode);
        cachePurchase.setRecurrenceMode(recurrenceMode);
        cachePurchase.setBillingCycleCount(billingCycleCount);
        cachePurchase.setSubs(true);
    }


}
