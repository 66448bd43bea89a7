/*
 * Reports each step of the Google Play billing flow to the GA SDK tracker as a PAY event:
 * connecting, querying SKU details, resolving billing points, requesting payment, the charge
 * callback, checking purchases, consuming and saving sp data. Each public method gets a fresh
 * builder from getCommonParamsBuilder, which adds proxy flag, channel metadata, pay type and, when
 * PayData is given, order fields through appendReqParam. Methods that get a Purchase then call
 * appendPurchaseParam, add their own keys and sdk_event_type, and call track. Shared state is only
 * read: the static maps and inventories on HwGooglePlay, proxy mode from HKProxySDKManager and
 * HwGooglePlaySDK.sEnableV4. Append order matters because hasValidValue inspects what is already
 * in the builder before fallback keys are added.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.alritra.gamecenter.android.third.HwGooglePlay;
import com.alritra.gamecenter.android.thirdSDK.HwGooglePlaySDK;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;

public class GAReporter {

    /**
     * Does nothing; every method in the class is static, so callers never need an instance.
     */
    public GAReporter(){
        
    }

    /**
     * Passes null PayData, so only the common keys are sent, plus the int scene turned into text
     * under sdk_c_scene.
     */
    public static void reportQuerySkuDetailsStart(boolean isSubs, int scene) {
        GASDKMnanger.getGASDK().track(
                EventType.PAY,
                "sdk_c_google_pay_query_all_skudetails_start",
                getCommonParamsBuilder(isSubs, null)
                        .append("sdk_c_scene", String.valueOf(scene))
                        .append("sdk_event_type", "normal"));

    }


    public static void reportQuerySkuDetailsFail(boolean isSubs, int scene, String channelErrMsg,String channelErrCode,
                                                 String errMsg, String errCode, String eventTips) {
        // Each error field goes through appendNotNullValue, so a null or empty value leaves its
        // key out; for example channelErrCode "" sends no sdk_channel_error_code.
        ParamsBuilder builder= getCommonParamsBuilder(isSubs, null);
        appendNotNullValue(builder,"sdk_channel_error_code", channelErrCode);
        appendNotNullValue(builder,"sdk_channel_error_msg", channelErrMsg);
        appendNotNullValue(builder,"sdk_error_code", errCode);
        appendNotNullValue(builder,"sdk_error_msg", errMsg);
        appendNotNullValue(builder,"sdk_event_tips", eventTips);
        builder.append("sdk_c_scene", String.valueOf(scene)).append("sdk_event_type", "abnormal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_google_pay_query_all_skudetails_fail",builder);
    }


    public static void reportQuerySkuDetailsSucc(boolean isSubs, int scene, String resultCount,String sourceCount) {
        ParamsBuilder builder= (getCommonParamsBuilder(isSubs, null));
        // resultCount and sourceCount go under responseCount and requestCount and are appended
        // directly, so null values reach the builder as given.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_google_pay_query_all_skudetails_succ",
                builder.append("sdk_c_scene", String.valueOf(scene)).append("responseCount", resultCount).append("requestCount", sourceCount).append("sdk_event_type", "normal"));
    }


    public static void reportGetBillingPointStart(int invokeType) {
        // isSubs is fixed to false, so sdk_pay_type comes from getDefaultPayType(false) and
        // depends only on proxy mode and sEnableV4.
        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_start",
                getCommonParamsBuilder(false,null).append("sdk_c_scene", String.valueOf(invokeType)).append("sdk_event_type", "normal"));
    }

    public static void reportGetBillingPointFail(int invokeType, String errMsg, String errCode,String eventTips) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        // Unlike the SKU query failure, errMsg, errCode and eventTips are appended directly, even
        // when null or empty.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_get_billing_point_fail",
                builder.append("sdk_c_scene", String.valueOf(invokeType))
                        .append("sdk_event_type", "abnormal")
                        .append("sdk_error_msg", errMsg)
                        .append("sdk_error_code", errCode)
                        .append("sdk_event_tips", eventTips));
    }

    public static void reportGetBillingPointSucc(int invokeType) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_get_billing_point_succ",
                builder.append("sdk_c_scene", String.valueOf(invokeType))
                        .append("sdk_event_type", "normal"));
    }


    /**
     * Fields from payData come before the billing point.
     */
    public static void reportGetBillingPointByChannelStart(boolean isSubs, PayEventData.PayData payData, String googleProdId) {
        // PayData is non-null here, so appendReqParam has already added product, game order, track
        // and order ids before googleProdId is added as sdk_billing_point.
        ParamsBuilder builder = getCommonParamsBuilder(isSubs,payData);
        builder.append("sdk_billing_point",googleProdId)
                .append("sdk_event_type", "normal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_get_billing_point_by_channel_start",
                builder);
    }

    public static void reportGetBillingPointByChannelSucc(boolean isSubs, PayEventData.PayData payData, String googleProdId, String realBillingPoint) {
        ParamsBuilder builder=getCommonParamsBuilder(isSubs,payData);
        // realBillingPoint, the value resolved from the channel, is sent under
        // sdk_channel_product_info next to the requested googleProdId.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_get_billing_point_by_channel_succ",
                builder.append("sdk_billing_point",googleProdId)
                        .append("sdk_event_type", "normal")
                        .append("sdk_channel_product_info",realBillingPoint));
    }

    public static void reportGetBillingPointByChannelFail(boolean isSubs, PayEventData.PayData payData, String googleProdId, String channelErrMsg, String channelErrCode) {
        ParamsBuilder builder=getCommonParamsBuilder(isSubs,payData);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_get_billing_point_by_channel_fail",
                builder.append("sdk_billing_point",googleProdId)
                        .append("sdk_channel_error_msg",channelErrMsg)
                        .append("sdk_channel_error_code",channelErrCode)
                        .append("sdk_event_type", "abnormal"));
    }


    public static void reportRequestChannelPaySucc(PayEventData.PayData payData,boolean isSubs,Purchase purchase) {
        ParamsBuilder builder=getCommonParamsBuilder(isSubs,payData);
        // PayData fields are appended first, so a non-empty sdk_product_id or sdk_order_id from
        // PayData makes appendPurchaseParam skip its mapped product id and profile-id fallback.
        appendPurchaseParam(builder,purchase,isSubs);
        builder.append("sdk_event_type", "normal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_request_channel_pay_succ", builder);
    }

    public static void reportRequestChannelPayFail(PayEventData.PayData payData, boolean isSubs,Purchase purchase, String errMsg, String errCode,String eventTips) {
        ParamsBuilder builder=getCommonParamsBuilder(isSubs,payData);
        appendPurchaseParam(builder,purchase,isSubs);
        // Channel error code and message are always appended; eventTips is sent under
        // sdk_error_msg, and only when it is non-empty.
        builder.append("sdk_channel_error_code", errCode)
                .append("sdk_channel_error_msg",errMsg)
                .append("sdk_event_type", "abnormal");
        appendNotNullValue(builder,"sdk_error_msg", eventTips);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_request_channel_pay_fail", builder);
    }


    /**
     * skuPriceCode is sent as sdk_succ_currency and action as sdk_order_status. Keep the keys in
     * sync with the fail and succ variants below.
     */
    public static void reportChargeCallbackStart(int invokeType, String skuPrice, String skuPriceCode, String priceAmountMicros, String accountId, String userIdPath, String action, boolean isSubs, Purchase purchase, String orderTrackId) {
        // PayData is null, so sdk_order_track_id comes only from orderTrackId. For a subscription,
        // appendPriceInfo may already have appended sdk_succ_price, sdk_succ_price_amount and
        // sdk_succ_currency from the cached purchase, and they are appended again below. Which
        // value is kept depends on ParamsBuilder.append.
        ParamsBuilder builder = (getCommonParamsBuilder(isSubs,null));
        appendPurchaseParam(builder, purchase, isSubs);
        builder.append("sdk_order_track_id",orderTrackId)
                .append("sdk_order_status",action)
                .append("sdk_c_scene", String.valueOf(invokeType))
                .append("sdk_succ_price",skuPrice)
                .append("sdk_succ_price_amount",priceAmountMicros)
                .append("sdk_succ_currency", skuPriceCode)
                .append("sdk_user_id_path",userIdPath)
                .append("sdk_user_id",accountId)
                .append("sdk_event_type", "normal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_charge_callback_start",
                builder)
        ;
    }
    public static void reportChargeCallbackFail(int invokeType, String skuPrice, String skuPriceCode, String priceAmountMicros,
                                                String accountId, String userIdPath, String action, boolean isSubs, Purchase purchase,
                                                String orderTrackId,String errCode, String errMsg) {
        // Same keys as the start event, plus errMsg always appended. errCode goes through
        // appendNotNullValue at the end, so an empty code leaves sdk_error_code out.
        ParamsBuilder builder = (getCommonParamsBuilder(isSubs,null));
        appendPurchaseParam(builder, purchase, isSubs);
        builder.append("sdk_order_track_id",orderTrackId)
                .append("sdk_order_status",action)
                .append("sdk_c_scene", String.valueOf(invokeType))
                .append("sdk_succ_price",skuPrice)
                .append("sdk_succ_price_amount",priceAmountMicros)
                .append("sdk_succ_currency", skuPriceCode)
                .append("sdk_user_id_path",userIdPath)
                .append("sdk_user_id",accountId)
                .append("sdk_error_msg",errMsg)
                .append("sdk_event_type", "abnormal");
        appendNotNullValue(builder, "sdk_error_code",errCode);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_charge_callback_fail",
                builder)
        ;


    }
    public static void reportChargeCallbackSucc(int invokeType, String skuPrice, String skuPriceCode, String priceAmountMicros,
                                                String accountId, String userIdPath, String action, boolean isSubs, Purchase purchase,
                                                String orderTrackId,String errCode, String orderId) {
        // errCode is appended even on success, and orderId is added as sdk_order_id only when
        // non-empty, after any profile-based sdk_order_id from appendPurchaseParam.
        ParamsBuilder builder = (getCommonParamsBuilder(isSubs,null));
        appendPurchaseParam(builder, purchase, isSubs);
        builder.append("sdk_order_track_id",orderTrackId)
                .append("sdk_order_status",action)
                .append("sdk_c_scene", String.valueOf(invokeType))
                .append("sdk_succ_price",skuPrice)
                .append("sdk_succ_price_amount",priceAmountMicros)
                .append("sdk_succ_currency", skuPriceCode)
                .append("sdk_user_id_path",userIdPath)
                .append("sdk_user_id",accountId)
                .append("sdk_error_code",errCode)
                .append("sdk_event_type", "normal");
        appendNotNullValue(builder, "sdk_order_id",orderId);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_charge_callback_succ",
                builder)
        ;

    }





    public static void reportCheckPurchasedListStart(int invokeType) {
        // Only the scene and the common keys with the in-app pay type are sent; no purchase is
        // known yet.
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_check_purchased_list_start",
                builder.append("sdk_c_scene", String.valueOf(invokeType))
                        .append("sdk_event_type", "normal"));
    }

    public static void reportCheckPurchasedListSucc(int invokeType,Purchase purchaseData) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        // isSubs is passed as false, so the purchase's product id is looked up in productMap, and
        // no auto-renew or cached price keys are added.
        appendPurchaseParam(builder,purchaseData,false);
        builder.append("sdk_c_scene", String.valueOf(invokeType)).append("sdk_event_type", "normal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_check_purchased_list_succ",
                builder);
    }

    public static void reportCheckPurchasedListFail(int invokeType, String errMsg, String errCode, String eventTips) {
        // Errors here are sent under the channel error keys, and eventTips is appended even when
        // null.
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_check_purchased_list_fail",
                builder.append("sdk_c_scene", String.valueOf(invokeType))
                        .append("sdk_channel_error_msg",errMsg)
                        .append("sdk_channel_error_code",errCode)
                        .append("sdk_event_tips",eventTips)
                        .append("sdk_event_type", "abnormal"));

    }





    public static void reportConsumeBillStart(Purchase purchase, String orderId, String orderStatus) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        // Purchase fields come first; with no PayData, appendPurchaseParam may already have filled
        // sdk_order_id from the profile id before orderId is appended under the same key.
        appendPurchaseParam(builder,purchase,false);
        builder.append("sdk_order_id",orderId)
                .append("sdk_order_status",orderStatus)
                .append("sdk_event_type", "normal");
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_consume_bill_start",
                builder);

    }

    public static void reportConsumeBillSucc(Purchase purchase, String orderId, String orderStatus) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        // Builds the same keys as the consume start event, only the event name differs.
        appendPurchaseParam(builder,purchase,false);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_consume_bill_succ",
                builder
                        .append("sdk_order_id",orderId)
                        .append("sdk_order_status",orderStatus)
                        .append("sdk_event_type", "normal")
        );
    }

    public static void reportConsumeBillFail(Purchase purchase, String orderId, String orderStatus,String errMsg, String errCode) {
        ParamsBuilder builder= (getCommonParamsBuilder(false, null));
        appendPurchaseParam(builder,purchase,false);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_consume_bill_fail",
                builder.append("sdk_order_id",orderId)
                        .append("sdk_order_status", String.valueOf(orderStatus))
                        .append("sdk_event_type", "abnormal")
                .append("sdk_channel_error_code",errCode)
                .append("sdk_channel_error_msg",errMsg));
    }

    
    public static void reportRequestChannelPayStart(boolean isSubs,PayEventData.PayData payData, String googleProdId, String productInfo,String errMsg) {
        ParamsBuilder builder= getCommonParamsBuilder(isSubs,payData);
        // errMsg is sent as sdk_event_tips even though this is a normal start event.
        builder.append("sdk_channel_product_info",productInfo)
                .append("sdk_billing_point",googleProdId)
                .append("sdk_event_type", "normal")
                .append("sdk_event_tips", errMsg);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_request_channel_pay_start", builder);
    }





    public static void reportGooglePayConnectStart(int scene) {
        ParamsBuilder builder= getCommonParamsBuilder(false, null);
        // Connection events carry no PayData or purchase, only the scene and the in-app pay type.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_google_pay_connect_start", builder.append("sdk_c_scene",String.valueOf(scene)).append("sdk_event_type", "normal"));
    }

    public static void reportGooglePayConnectSucc(int scene) {
        ParamsBuilder builder= getCommonParamsBuilder(false, null);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_google_pay_connect_succ", builder.append("sdk_c_scene",String.valueOf(scene)).append("sdk_event_type", "normal"));
    }

    /**
     * errCode and errMess go under the channel error keys, in reverse order to the parameters.
     */
    public static void reportGooglePayConnectFail(int scene, String errMess, String errCode) {
        ParamsBuilder builder= getCommonParamsBuilder(false, null);
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_google_pay_connect_fail", builder.append("sdk_c_scene",String.valueOf(scene))
                        .append("sdk_event_type", "abnormal")
                .append("sdk_channel_error_code",errCode)
                .append("sdk_channel_error_msg",errMess));
    }


    public static void reportSaveSP1(int scene, boolean isSubGoods, String sp1Data) {
        ParamsBuilder builder= getCommonParamsBuilder(isSubGoods,null);
        // Unlike the other report methods, no sdk_event_type is added; sp1Data is appended as
        // given.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_save_sp1", builder.append("sdk_sp1_data",sp1Data).append("sdk_c_scene",String.valueOf(scene)));
    }

    public static void reportSaveSP2(int scene, boolean isSubGoods, String sp2Data) {
        ParamsBuilder builder= getCommonParamsBuilder(isSubGoods,null);
        // Mirrors reportSaveSP1 for sp2 data, sent under sdk_sp2_data.
        GASDKMnanger.getGASDK().track(EventType.PAY,
                "sdk_c_save_sp2", builder.append("sdk_sp2_data",sp2Data).append("sdk_c_scene",String.valueOf(scene)));
    }





    /**通过google 的  productId 取内购计费点，映射表为空时返回空字符串 "" **/
    public static String getGAProductID(boolean isSubs,String mProductId){
        // Returns "" only when the whole map is null; when the map exists but has no entry for
        // mProductId, Map.get returns null, which appendNotNullValue then drops.
        if(isSubs) {
            return HwGooglePlay.subsProductMap ==null ?"":HwGooglePlay.subsProductMap.get(mProductId);
        }
        return HwGooglePlay.productMap == null?"":HwGooglePlay.productMap.get(mProductId);
    }

    private static ParamsBuilder getCommonParamsBuilder(boolean isSub, PayEventData.PayData payData){
        // A new builder is made on every call, so no parameters carry over between events.
        final  ParamsBuilder commonParams = SDKParamsBuilder.newInstance();
        // The proxy flag is added only in proxy mode; otherwise the key is absent rather than
        // "false".
        if (HKProxySDKManager.ins().isProxyMode()) {
            commonParams.append("sdk_is_proxy_mode", "true");
        }
        // These channel metadata values are fixed strings sent with every event.
        commonParams.append("sdk_channel_update_time","2023-10-12")
                .append("sdk_channel_version","6.0.1")
                .append("sdk_pay_type",getDefaultPayType(isSub));
        // appendReqParam adds nothing when payData is null, which is the case for most callers.
        appendReqParam(commonParams,payData);
        return commonParams;
    }

    private static void appendPurchaseParam(ParamsBuilder commonParams,Purchase purchaseData,boolean isSubs){
        // A null Purchase adds nothing, so failure events can pass null safely to this helper.
        if (purchaseData != null) {
            // Only the first product id of the purchase is used here and for the mapping, price
            // and sp1 lookups below.
            appendNotNullValue(commonParams, "sdk_billing_point", purchaseData.getProducts().get(0));
            // The mapped product id is added only if no non-empty sdk_product_id is present, for
            // example one set from PayData.productInfo.
            if (!hasValidValue(commonParams, "sdk_product_id")) {
                appendNotNullValue(commonParams, "sdk_product_id", getGAProductID(isSubs,purchaseData.getProducts().get(0)));
            }
            appendNotNullValue(commonParams, "sdk_channel_order_info", purchaseData.getOriginalJson());
            appendNotNullValue(commonParams,"sdk_channel_order_id",purchaseData.getOrderId());
            appendNotNullValue(commonParams,"sdk_channel_purchase_token",purchaseData.getPurchaseToken());
            // Purchase time and state are numbers turned into text, so they are never empty and
            // are always appended.
            appendNotNullValue(commonParams,"sdk_channel_purchase_time", String.valueOf(purchaseData.getPurchaseTime()));
            appendNotNullValue(commonParams,"sdk_pay_status", String.valueOf(purchaseData.getPurchaseState()));
            // isSubs marks a subscription; only then are auto-renew state and the cached price
            // details added.
            if(isSubs) {
                commonParams.append("sdk_product_auto_renewing", String.valueOf(purchaseData.isAutoRenewing()));
                appendPriceInfo(commonParams,purchaseData.getProducts().get(0));
            }
            // 内购的signData 数据
            appendNotNullValue(commonParams,"sdk_sp1_data",HwGooglePlay.inventory == null ?"": HwGooglePlay.inventory.getOneOfPurchase(purchaseData.getProducts().get(0)));
            // sp2 data is looked up by purchase token, while sp1 data above is looked up by
            // product id.
            appendNotNullValue(commonParams,"sdk_sp2_data",HwGooglePlay.inventoryNew.getOneOfPurchase(purchaseData.getPurchaseToken()));
            // 用 ProfiledId 补充订单id
            if(!hasValidValue(commonParams,"sdk_order_id")){
                // With no account identifiers on the purchase, no game or platform order id is
                // added from it.
                if(purchaseData.getAccountIdentifiers() != null) {
                    String profiledId=Utils.decode(purchaseData.getAccountIdentifiers().getObfuscatedProfileId());
                    // The value passed through Utils.decode is logged at info level before it is
                    // used.
                    SDKLog.i("==profiledId\uff1a=="+profiledId);
                    // The profile id goes to sdk_game_order_id only for a non-subscription in
                    // non-proxy mode with sEnableV4 off; for example an in-app purchase in proxy
                    // mode puts it under sdk_order_id instead.
                    if (!HKProxySDKManager.ins().isProxyMode() && !isSubs && !HwGooglePlaySDK.sEnableV4) {
                        appendNotNullValue(commonParams, "sdk_game_order_id",profiledId);
                    }else{
                        appendNotNullValue(commonParams,"sdk_order_id",profiledId);
                    }
                }
            }
        }
    }

    private static void appendReqParam(ParamsBuilder commonParams, PayEventData.PayData payData){
        if (payData != null) {
            // PayData's pay type is appended after the default from getDefaultPayType under the
            // same key.
            commonParams.append("sdk_pay_type", payData.payType.paytype);
            commonParams.append("sdk_product_id", payData.productInfo.prodId);
            commonParams.append("sdk_game_order_id", payData.payReq.appInfo);
            // The track id is derived by Utils.getOrderTrackId from the whole PayData.
            commonParams.append("sdk_order_track_id", Utils.getOrderTrackId(payData));
            // In proxy mode a direct-pay request takes its order id only from proxyOrderInfo; if
            // that is missing, the else branch is not reached, so orderInfo is not used either.
            if (HKProxySDKManager.ins().isProxyMode() && payData instanceof PayEventData.SDKDirectlyPayData) {
                PayEventData.SDKDirectlyPayData sdkDirectlyPayData = (PayEventData.SDKDirectlyPayData) payData;
                if (sdkDirectlyPayData.proxyOrderInfo != null && !TextUtils.isEmpty(sdkDirectlyPayData.proxyOrderInfo.platformOrderId)) {
                    appendNotNullValue(commonParams, "sdk_order_id", sdkDirectlyPayData.proxyOrderInfo.platformOrderId);
                }
            }else if (payData.orderInfo != null) {
                appendNotNullValue(commonParams,"sdk_order_id", payData.orderInfo.platformOrderId);
            }
            // The offer token is added only when non-empty.
            if (!TextUtils.isEmpty(payData.payReq.offerToken)) {
                commonParams.append("sdk_channel_offerid_token", payData.payReq.offerToken);
            }
            // For subscriptions, payReq.prodId is mapped through subsBillingMap, and the mapped
            // value is the key used to find cached price details in the inventory.
            if (payData.payReq.productType == PayEventData.ProductType.SUBS && HwGooglePlay.subsBillingMap != null && !TextUtils.isEmpty(HwGooglePlay.subsBillingMap.get(payData.payReq.prodId))) {
                appendPriceInfo(commonParams,HwGooglePlay.subsBillingMap.get(payData.payReq.prodId));
            }
        }
    }

    private static boolean hasValidValue(ParamsBuilder commonParams,String key){
        // The whole builder is turned into JSON on each check; an absent key gives "" from
        // optString, so it counts as not valid.
        return !TextUtils.isEmpty(commonParams.toJSONObject().optString(key));
    }

    private static void appendNotNullValue(ParamsBuilder commonParams, String key, String value){
        // Both null and empty values are skipped, so callers can pass optional fields without
        // checking them.
        if(!TextUtils.isEmpty(value)){
            commonParams.append(key,value);
        }
    }




    public static String getDefaultPayType(boolean isSubs){
        // Subscriptions always get the subscription type, ahead of proxy mode or sEnableV4; for
        // example isSubs false, not proxy, sEnableV4 true gives "googleiab.global.app".
        if(isSubs) {
            return "googleiab.global.app.sub";
        }
        if(HKProxySDKManager.ins().isProxyMode()) {
            return "google.global.app";
        }
        return HwGooglePlaySDK.sEnableV4 ? "googleiab.global.app" : "googleiab.v3";
    }

    private static ParamsBuilder appendPriceInfo(ParamsBuilder commonParams,String productId){
        // Any exception while reading the cached purchase is swallowed, and the builder is
        // returned with whatever keys were appended before it was thrown.
        try {
            // Nothing is added when the inventory is null or holds no cached purchase for
            // productId.
            if (HwGooglePlay.inventory != null && HwGooglePlay.inventory.getPurchase(productId) != null) {
                CachePurchase purchase = HwGooglePlay.inventory.getPurchase(productId);
                commonParams.append("sdk_succ_price", purchase.getSkuPrice())
                        .append("sdk_succ_price_amount", purchase.getPriceAmountMicros())
                        .append("sdk_product_price", purchase.getProPrice())
                        .append("sdk_succ_currency", purchase.getSkuPriceCode())
                        .append("sdk_product_payment_mode", purchase.getPaymentMode())
                        .append("sdk_product_recurrence_mode", purchase.getRecurrenceMode())
                        .append("sdk_product_billingcycle_count", purchase.getBillingCycleCount());
            }
        }catch (Exception e){
            return commonParams;
        }
        return commonParams;
    }




}
