/*
 * Converts a Google subscription product into one plan-and-phase model shared by both billing
 * classes. Each convertFromGoogle overload copies the identity fields, then builds BasePlan
 * entries. Each BasePlan holds an ordered list of PricePhase entries describing what is charged in
 * each period. The SkuDetails path builds exactly one plan from the trial, introductory and
 * regular price fields. The ProductDetails path copies every offer and phase Google returns. All
 * phase values are stored as strings, so callers must parse any they need as numbers.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.LinkedList;
import java.util.List;

public class OurSubsSkuDetails {
    String ourProductId;//道具Id
    String productId;
    String type;
    String title;
    String name;
    String description;
    /**
     * One BasePlan per offer. The list is final and starts empty, so getPlans never returns null
     * and both converters add to this same list.
     */
    final List<BasePlan> subscriptionOfferDetails = new LinkedList<>();

    /**
     * 创建基本套餐方案对象
     * @param ourProductId 道具Id
     * @param googleSub skudetail对象
     */
    public static OurSubsSkuDetails convertFromGoogle(String ourProductId, SkuDetails googleSub) {
        OurSubsSkuDetails subsDetails = new OurSubsSkuDetails();
        subsDetails.ourProductId = ourProductId;
        subsDetails.productId = googleSub.getSku();
        subsDetails.type = googleSub.getType();
        subsDetails.title = googleSub.getTitle();
        // name is the title with that literal text removed; the ProductDetails path uses getName
        // instead.
        subsDetails.name = googleSub.getTitle().replace("最后一个匹配的包名","");
        subsDetails.description = googleSub.getDescription();

        String freeTriaPeriod = googleSub.getFreeTrialPeriod();
        //直接构建Plan
        OurSubsSkuDetails.BasePlan plan = new OurSubsSkuDetails.BasePlan();
        // SkuDetails has no offer token, so offerIdToken holds the product id here, and offerTags
        // is left null on this path.
        plan.offerIdToken = googleSub.getSku();

        // Phases are added in a fixed order: free trial first, then the introductory price, then
        // the regular price. This matches the order in which they are billed.
        if (!TextUtils.isEmpty(freeTriaPeriod)) {
            OurSubsSkuDetails.PricePhase freeTrilaPricePhase = new OurSubsSkuDetails.PricePhase();
            freeTrilaPricePhase.formattedPrice = "Free";
            // A free trial is modeled as one cycle at "0" micros with recurrence mode 2, the same
            // mode the introductory phase gets; the regular phase uses 1.
            freeTrilaPricePhase.billingCycleCount = "1";
            freeTrilaPricePhase.priceAmountMicros = "0";
            freeTrilaPricePhase.priceCurrencyCode = googleSub.getPriceCurrencyCode();
            freeTrilaPricePhase.recurrenceMode = String.valueOf(2);
            freeTrilaPricePhase.billingPeriod = googleSub.getFreeTrialPeriod();
            plan.pricingPhases.add(freeTrilaPricePhase);
        }

        if (!TextUtils.isEmpty(googleSub.getIntroductoryPricePeriod())) {
            //首次优惠
            OurSubsSkuDetails.PricePhase introdutoryPricePhase = new OurSubsSkuDetails.PricePhase();
            introdutoryPricePhase.formattedPrice = googleSub.getIntroductoryPrice();
            // SkuDetails returns these as numbers, and String.valueOf turns them into text; for
            // example, 3 cycles at 990000 micros become "3" and "990000".
            introdutoryPricePhase.billingCycleCount = String.valueOf(googleSub.getIntroductoryPriceCycles());
            introdutoryPricePhase.priceAmountMicros = String.valueOf(googleSub.getIntroductoryPriceAmountMicros());
            introdutoryPricePhase.priceCurrencyCode = googleSub.getPriceCurrencyCode();
            introdutoryPricePhase.recurrenceMode = String.valueOf(2);
            introdutoryPricePhase.billingPeriod = googleSub.getIntroductoryPricePeriod();
            plan.pricingPhases.add(introdutoryPricePhase);
        }

        //恢复原价
        OurSubsSkuDetails.PricePhase originpricePhase = new OurSubsSkuDetails.PricePhase();
        originpricePhase.formattedPrice = googleSub.getPrice();
        originpricePhase.billingCycleCount = "";
        originpricePhase.priceAmountMicros = String.valueOf(googleSub.getPriceAmountMicros());
        originpricePhase.priceCurrencyCode = googleSub.getPriceCurrencyCode();
        originpricePhase.recurrenceMode = String.valueOf(1);
        originpricePhase.billingPeriod = googleSub.getSubscriptionPeriod();
        plan.pricingPhases.add(originpricePhase);

        //添加到基本方案列表
        subsDetails.getPlans().add(plan);
        return subsDetails;
    }

    public String getOurProductId() {
        return ourProductId;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


    /**
     * Returns the live list, not a copy, so anything added to it changes this object.
     */
    public List<BasePlan> getPlans(){
        return subscriptionOfferDetails;
    }


    /**
     * 基本方案
     */
    public static class BasePlan {

        public String offerIdToken;//套餐方案id

        /**
         * Filled only from ProductDetails offers; it stays null for plans built from SkuDetails.
         */
        public List<String> offerTags;

        /**
         * Returns the pricing phases for the subscription. A phase is a period of time over
         * which constant-price billing is charged during a subscription. Subscriptions can
         * have anywhere from one to three phases: a free trial, an introductory phase, and
         * the base subscription price. If immediate billing is selected, returned pricing
         * phases will not begin until the current billing period is over.
         */
        public final List<PricePhase> pricingPhases = new LinkedList<>();

        /**
         * 获取价格列表
         * @return 当前套餐的价格列表
         */
        public List<PricePhase> getPricePhases() {
            return pricingPhases;
        }


    }

    public static class PricePhase {

        /**
         * Numeric values are kept as String.valueOf text of Google's numbers. billingCycleCount is
         * empty for the legacy regular phase.
         */
        public String billingCycleCount;

        public String priceAmountMicros;

        public String priceCurrencyCode;

        public String formattedPrice;

        public String billingPeriod;

        public String recurrenceMode;

        public PricePhase() {
        }

        public String getBillingCycleCount() {
            return billingCycleCount;
        }
        public String getPriceAmountMicros() {
            return priceAmountMicros;
        }
        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
        public String getFormattedPrice() {
            return formattedPrice;
        }
        public String getBillingPeriod() {
            return billingPeriod;
        }
        public String getRecurrenceMode() {
            return recurrenceMode;
        }
    }

    /**
     * Maps each subscription offer, in Google's order, to a BasePlan, and each pricing phase
     * inside it to a PricePhase, keeping their order. A null offer list yields an object with no
     * plans.
     */
    public static OurSubsSkuDetails convertFromGoogle(String ourProductId, ProductDetails googleSub) {
        OurSubsSkuDetails subsDetails = new OurSubsSkuDetails();
        subsDetails.ourProductId = ourProductId;
        subsDetails.productId = googleSub.getProductId();
        subsDetails.type = googleSub.getProductType();
        subsDetails.title = googleSub.getTitle();
        subsDetails.name = googleSub.getName();
        subsDetails.description = googleSub.getDescription();

        List<ProductDetails.SubscriptionOfferDetails>  subList = googleSub.getSubscriptionOfferDetails();
        if(subList != null){
            for(ProductDetails.SubscriptionOfferDetails offerItem : subList){
                OurSubsSkuDetails.BasePlan plan = new OurSubsSkuDetails.BasePlan();
                plan.offerIdToken = offerItem.getOfferToken();
                plan.offerTags = offerItem.getOfferTags();
                //基本方案里的价格列表
                List<ProductDetails.PricingPhase> plist =  offerItem.getPricingPhases().getPricingPhaseList();
                for(ProductDetails.PricingPhase pricingPhaseItem : plist) {
                    OurSubsSkuDetails.PricePhase pricePhase = new OurSubsSkuDetails.PricePhase();
                    pricePhase.priceAmountMicros = String.valueOf(pricingPhaseItem.getPriceAmountMicros());
                    pricePhase.priceCurrencyCode = pricingPhaseItem.getPriceCurrencyCode();
                    pricePhase.formattedPrice = pricingPhaseItem.getFormattedPrice();
                    pricePhase.billingPeriod = pricingPhaseItem.getBillingPeriod();
                    // Cycle count and recurrence mode come in as ints and are stored as their
                    // decimal text, so 1 becomes "1".
                    pricePhase.billingCycleCount = String.valueOf(pricingPhaseItem.getBillingCycleCount());
                    pricePhase.recurrenceMode = String.valueOf(pricingPhaseItem.getRecurrenceMode());
                    plan.pricingPhases.add(pricePhase);
                }
                //添加到基本方案列表
                subsDetails.subscriptionOfferDetails.add(plan);
            }

        }
        return subsDetails;
    }
}
