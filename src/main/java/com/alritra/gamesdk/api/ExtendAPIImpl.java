/*
 * Turns each extension request into a JSON command string whose "action" names the operation, and
 * passes it to SDKAPI.thirdExtend. Where the caller supplied an ExtendCallBack, a reply code of 0
 * becomes success with the message as the result. Any other code becomes -1 with the message as
 * the error. Requests made through onEvent and configLoginWay only have their reply logged.
 * jumpSpecialUrl opens a URL through an ACTION_VIEW intent. The single instance is created lazily
 * through a holder class.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.safedk.android.utils.Logger;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.model.QueryAllProductDetailsParams;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAPIImpl implements ExtendAPI{

    /**
     * The JVM initializes Holder only on the first call, which gives lazy, thread-safe creation
     * without locking.
     */
    protected static ExtendAPI getIns(){
        return Holder.INS;
    }

    private static final class Holder{
        private static final ExtendAPI INS = new ExtendAPIImpl();
    }

    @Override
    public void queryAllProductDetailsAsync(QueryAllProductDetailsParams params, final ExtendCallBack<String> back) {
        // A null params is answered at once with -1 and "miss param", and nothing is sent.
        if (params == null){
            if (back != null) back.onResult(-1,null,"miss param");
            return;
        }
        // A null callback is replaced with one that only logs, so the reply handlers below need no
        // null checks.
        final ExtendCallBack cb = back==null?new ExtendCallBack<String>() {
            @Override
            public void onResult(int code, String result, String errorMsg) {
                SDKLog.d("code:" + code + ",result:"+ result + ",errorMsg:" + errorMsg);
            }
        } : back;
        // Only the product type is read from params: SUBS selects the subscription action, and
        // every other type selects the regular one. The command carries nothing but the action.
        if (params.getType() == PayEventData.ProductType.SUBS){
            //订阅skuDetail
            JSONObject data = new JSONObject();
            try {
                data.put("action","ACTION_GET_SUBS_SKU_DETAILS_LIST");
            }catch (JSONException e){
                e.printStackTrace();
                cb.onResult(-1, null, e.getMessage());
                return;
            }
            SDKAPI.getIns().thirdExtend(data.toString(),new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    // On success the message is the result and the error is null. On failure the
                    // result is null and the message is the error.
                    if (code == 0){
                        cb.onResult(0,msg,null);
                    }else {
                        cb.onResult(-1, null,msg);
                    }
                }
            });
        }else {
            //普通商品skuDetail
            JSONObject data = new JSONObject();
            try {
                data.put("action","ACTION_GET_SKU_DETAILS_LIST");
            }catch (JSONException e){
                e.printStackTrace();
                cb.onResult(-1, null, e.getMessage());
                return;
            }
            SDKAPI.getIns().thirdExtend(data.toString(),new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    if (code == 0){
                        cb.onResult(0,msg,null);
                    }else {
                        cb.onResult(-1, null,msg);
                    }
                }
            });
        }

    }

    /**
     * 获取TiktokSDK初始化方法需要的 extraInfo
     * @param callBack ExtendCallback回调
     */
    @Override
    public void getTiktokOpenExtraInfo(ExtendCallBack<String> callBack) {
        // callBack is not null-checked, so a null callback throws when the reply arrives.
        JSONObject json = new JSONObject();
        try{
            json.put("action","ACTION_GET_OPEN_EXTRA_INFO");
            SDKAPI.getIns().thirdExtend(json.toString(),new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    if (code == 0){
                        // Unlike queryAllProductDetailsAsync, the unused argument here is an empty
                        // string, not null.
                        callBack.onResult(0,msg,"");
                    }else {
                        callBack.onResult(-1,"", msg);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String name, JSONObject param) {
        // The event is sent and forgotten; the reply code is only logged.
        SDKLog.d("onEvent, name:"+name+", param:"+param);

        JSONObject commond = new JSONObject();
        try {
            commond.put("action","onEvent");
            commond.put("name",name);
            // With org.json, putting a null param removes the key, so the command then has no
            // "param" field.
            commond.put("param",param);
            SDKAPI.getIns().thirdExtend(commond.toString(),new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    SDKLog.d("onEvent,code:"+code+",msg:"+msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void jumpSpecialUrl(Activity ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null url makes Uri.parse throw, and a URL that no app can handle makes startActivity
        // throw ActivityNotFoundException. Both are caught and only printed.
        try {
            intent.setData(Uri.parse(url));
            safedkStartActivity(ctx, intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void configLoginWay(String param) {
        JSONObject commond = new JSONObject();
        try {
            commond.put("action","yd_config_login_way");
            // The flag string is passed through unchanged under the "yd_config_login_way" action.
            commond.put("flag",param);
            SDKAPI.getIns().thirdExtend(commond.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    SDKLog.d("configLoginWay, code:"+code+", msg:"+msg);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportGameUserInfoToChannel(JSONObject gameUserInfo, final ExtendCallBack<String> callBack) {
        SDKLog.d("reportGameUserInfoToChannel, gameUserInfo:"+gameUserInfo);

        JSONObject commond = new JSONObject();
        try {
            commond.put("action", "ACTION_REPORT_GAME_USER_INFO");
            // The game user info object is nested as-is under "param". Success returns the message
            // as the result with "" as the error, and failure returns -1 with the message.
            commond.put("param", gameUserInfo);
            SDKAPI.getIns().thirdExtend(commond.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    SDKLog.d("reportGameUserInfoToChannel,code:"+code+",msg:"+msg);
                    if (code == 0) {
                        callBack.onResult(0,msg,"");
                    } else {
                        callBack.onResult(-1, "", msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The log line is written before the null check, so it appears even when no activity is
     * started.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
