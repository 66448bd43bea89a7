/*
 * Sends the two Google Play billing server requests: reporting a purchase so goods can be
 * delivered, and querying billing records. Each public method returns a cold RxJava Observable, so
 * nothing runs until a caller subscribes. On subscription it fills a Bundle with game and channel
 * parameters and makes a blocking GET through ApiHelper on the io scheduler. The result is
 * delivered on the Android main thread. The private getUse* helpers share one rule: in
 * HKProxySDKManager proxy mode the host, app id, game id, client id and auth code come from the
 * proxy manager, otherwise from SDKWrapper.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.content.Context;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.HwGooglePlaySDK;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HwGooglePlayApiManager {
    /**
     * The Context argument is not stored; the class holds no state and reads all configuration
     * from the two singletons each time a request runs.
     */
    public HwGooglePlayApiManager(Context context) {

    }

    /**
     * infos carries purchase fields from the caller and is copied first. Any fixed key set
     * afterwards, such as appId or clientId, therefore overrides a caller entry with the same
     * name. isSubs selects both the endpoint and the charge type.
     */
    public Observable<JSONObject> notifyServer(final HashMap<String, String> infos, final boolean isSubs) {
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                try {

                    String url;
                    // Proxy mode always uses the v4 callback, whatever isSubs is. Otherwise
                    // subscriptions go to the googleiabsub callback, and one-time purchases go to
                    // the app callback when HwGooglePlaySDK.sEnableV4 is set. Example: not in
                    // proxy mode, isSubs false and sEnableV4 false gives host +
                    // "open/v4/pay/order".
                    if (HKProxySDKManager.ins().isProxyMode()) {
                        url = getUseHost() + "open/ve/pay/googleiab/v4/callback";
                    } else {
                        if (isSubs) {
                            url = getUseHost() + "open/ve/pay/googleiabsub/callback";
                        } else {
                            url = HwGooglePlaySDK.sEnableV4 ? getUseHost() + "open/ve/pay/googleiab/app/callback" : getUseHost() + "open/v4/pay/order";
                        }
                    }

                    Bundle bundle = new Bundle();
                    // A null infos map is allowed; the request then carries only the fixed
                    // parameters.
                    if (infos != null) {
                        for (Map.Entry<String, String> entry : infos.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                    }
                    bundle.putString("tyGameName", SDKWrapper.getInstance().getGameName());
                    bundle.putString("clientId", getUseClientId());
                    bundle.putString("tySubGameName", SDKWrapper.getInstance().getSubGameName());
                    bundle.putString("tyChannelName", SDKWrapper.getInstance().getChannelName());
                    bundle.putString("tyVersionName", SDKWrapper.getInstance().getVersionName());
                    bundle.putString("packageName", SDKWrapper.getInstance().getPackageName());
                    bundle.putString("appId", getUseAppId());
                    bundle.putString("cloudId", SDKWrapper.getInstance().getCloudId());
                    bundle.putString("gameId", getUseGameId());
                    bundle.putString("chargeType", getChargeType(isSubs));
                    bundle.putString("authorCode", getAuthCode());


                    // 通知服务器发货
                    SDKLog.i("====order:====");
                    // The GET uses a retry count of 3 and blocks this io thread until the first
                    // response arrives; that JSONObject is emitted unchanged.
                    subscriber.onNext(ApiHelper.getInstance().get(url, bundle, true, 3).toBlocking().first());
                } catch (Exception e) {
                    // An exception from any parameter lookup or from the request itself reaches
                    // the subscriber through onError.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries billing records with action "verify" and isNew "1"; retryTimes is passed straight to
     * ApiHelper. The response JSON is emitted as its string form, not as a JSONObject.
     */
    public Observable<String> getGoogleBillings(final int retryTimes) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String url = getUseHost() + "open/v4/pay/querygoogleBillings";
                Bundle bundle = new Bundle();
                bundle.putString("appId", getUseAppId());
                bundle.putString("clientId", getUseClientId());
                bundle.putString("gameId", getUseGameId());
                bundle.putString("packageName", SDKWrapper.getInstance().getPackageName());
                bundle.putString("cloudId", SDKWrapper.getInstance().getCloudId());
                // buildNumber is read from the string resource alritra_build_number in the SDK
                // context; notifyServer does not send it.
                bundle.putString("buildNumber", ResourceUtil.getString(SDKWrapper.getInstance().getContext(), "alritra_build_number"));
                bundle.putString("tyGameName", SDKWrapper.getInstance().getGameName());
                bundle.putString("tySubGameName", SDKWrapper.getInstance().getSubGameName());
                bundle.putString("tyChannelName", SDKWrapper.getInstance().getChannelName());
                bundle.putString("tyVersionName", SDKWrapper.getInstance().getVersionName());
                bundle.putString("action", "verify");
                bundle.putString("isNew", "1");
                try {
                    subscriber.onNext(ApiHelper.getInstance().get(url, bundle, true, retryTimes).toBlocking().first().toString());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to GAReporter.getDefaultPayType with the subscription flag.
     */
    private String getChargeType(boolean isSubs) {
        return GAReporter.getDefaultPayType(isSubs);
    }


    /**
     * Every path above is appended directly to this host, so the returned host must already end
     * with a "/".
     */
    private String getUseHost() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return HKProxySDKManager.ins().getProxyServerHost();
        } else {
            return SDKWrapper.getInstance().getServer();
        }
    }

    private String getUseAppId() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return HKProxySDKManager.ins().getAppId();
        } else {
            return SDKWrapper.getInstance().getAppId();
        }
    }

    private String getUseGameId() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return HKProxySDKManager.ins().getGameId();
        } else {
            return SDKWrapper.getInstance().getGameId();
        }
    }

    private String getUseClientId() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return HKProxySDKManager.ins().getClientId();
        } else {
            return SDKWrapper.getInstance().getClientId();
        }
    }

    /**
     * Only notifyServer sends this value, as authorCode.
     */
    private String getAuthCode() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return HKProxySDKManager.ins().getAuthCode();
        } else {
            return SDKWrapper.getInstance().getAuthCode();
        }
    }
}
