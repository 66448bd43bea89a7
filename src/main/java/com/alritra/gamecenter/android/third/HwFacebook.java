/*
 * Connects Facebook login and sharing to the game SDK's login and share flows. onActivityCreate
 * must run first: it stores the activity, creates the CallbackManager and registers the login
 * callback, and the host must pass activity results through onActivityResult so that the login and
 * share callbacks fire. login chooses permissions, records a start event, and then either reuses
 * an unexpired current access token or opens the Facebook read-permission login; both routes end
 * in TYLogin, which tracks success and hands the token to the SDK's social login. Tracking events
 * share loginType, loginTrackId and the static loginJsonObject, which describe the current
 * attempt.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class HwFacebook {

    /**
     * The login callback is registered on a fresh CallbackManager, so login and showShareDialog
     * depend on this having run for the current activity.
     */
    public void onActivityCreate(Activity activity) {
        mCurrentActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful dialog login takes the same route as a reused token in
                        // login.
                        TYLogin(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        SDKLog.i("facebook login cancel");
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", getParamsBuilder()
                                .append("sdk_login_channel_type", getChannelType(loginType))
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_channel_error_msg", "facebook login cancel")
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject == null ? "" : loginJsonObject.toString())
                                .append("sdk_event_type", "abnormal"));
                        // Cancel is reported to LoginManager with code 5, while onError below uses
                        // code 2.
                        LoginManager.getInstance().loginFailed(5, "facebook login cancel", mLoginData);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        SDKLog.i("facebook login failed");
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", getParamsBuilder()
                                .append("sdk_login_channel_type", getChannelType(loginType))
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_channel_error_msg", exception.getMessage())
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject == null ? "" : loginJsonObject.toString())
                                .append("sdk_event_type", "abnormal"));
                        // Logging out clears the current Facebook access token, so the next login
                        // opens the dialog instead of reusing this session's token.
                        logoutAccount();
                        LoginManager.getInstance().loginFailed(2, exception.getMessage(), mLoginData);
                    }
                });
    }

    private Activity mCurrentActivity;
    private CallbackManager callbackManager;
    private LoginEventData.Login mLoginData;

    private String loginType;
    private String loginTrackId;
    /**
     * This field is static, so it is shared by every instance. loginStartEvent replaces it on each
     * attempt, and the callbacks read it for sdk_event_tips.
     */
    private static JSONObject loginJsonObject;

    public void login(LoginEventData.Login loginEventData) {
        // If there is no login data or sdkName, the channel name stays "hwFacebook".
        loginType = "hwFacebook";
        if (loginEventData != null && !TextUtils.isEmpty(loginEventData.sdkName)) {
            loginType = loginEventData.sdkName;
        }
        List<String> permissions = new ArrayList<>();

        // Falls back to an empty string when the data, its extras or the "sdk_login_track_id"
        // entry is missing or empty.
        loginTrackId = loginEventData != null && loginEventData.extras != null ?
                (TextUtils.isEmpty(loginEventData.extras.get("sdk_login_track_id")) ? "" : loginEventData.extras.get("sdk_login_track_id")) : "";
        // The configured value is split on commas. For example, "email,user_friends" gives [email,
        // user_friends, public_profile], because public_profile is added unless public_profile or
        // gaming_profile is already listed.
        String extPermission = SDKWrapper.getInstance().getStringData("fb_login_ext_permission");
        if (!TextUtils.isEmpty(extPermission)) {
            permissions.addAll(Arrays.asList(extPermission.split(",")));
            if (!permissions.contains("public_profile") && !permissions.contains("gaming_profile")) {
                permissions.add("public_profile");
            }
        } else {
            permissions.add("public_profile");
        }

        // This is stored before either route, because TYLogin and the failure callbacks pass
        // mLoginData on.
        mLoginData = loginEventData;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An unexpired token skips the dialog. The start event's type records which route was
        // taken.
        if (accessToken != null && !accessToken.isExpired()) {
            loginStartEvent(permissions.toString(), "accessToken");
            TYLogin(accessToken);
        } else {
            loginStartEvent(permissions.toString(), "logInWithReadPermissions");
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this.mCurrentActivity, permissions);
        }
    }

    /**
     * Turns the granted permission set into a compact list. For example, the set's text "[email,
     * public_profile]" loses its brackets to become "email, public_profile", then its spaces to
     * become "email,public_profile". Exceptions are caught and only logged, so the login still
     * proceeds with whatever extPermissions holds.
     */
    private void TYLogin(AccessToken accessToken) {
        SDKLog.i("facebook login success");
        String extPermissions = "";
        try {
            Set<String> permissions = accessToken.getPermissions();
            if (permissions != null) {
                extPermissions = permissions.toString().substring(1, permissions.toString().length() - 1);
                extPermissions = extPermissions.replace(" ", "");
                loginJsonObject.put("permissions", permissions.toString());
            }
        } catch (Exception e) {
            SDKLog.e("====> " + e.getMessage());
        }
        SDKLog.e("====> "+extPermissions);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ", getParamsBuilder()
                .append("sdk_login_channel_type", getChannelType(loginType))
                .append("sdk_login_track_id", loginTrackId)
                .append("sdk_event_tips", loginJsonObject == null ? "" : loginJsonObject.toString())
                .append("sdk_event_type", "normal"));
        // The SDK user id is the Facebook user id prefixed with "fb:". The extras carry the
        // permission list and the raw token to snsLogin.
        String snsUserId = "fb:" + accessToken.getUserId();
        Bundle extras = new Bundle();
        extras.putString("ignore", "1");
        extras.putString("fb_extra_perm", extPermissions);
        extras.putString("snsToken", accessToken.getToken());
        SDKSnsLogin.getIns().snsLogin(snsUserId, null, extras, new SDKCallBack.Sns() {
            @Override
            public int callback(int retCode, String userInfo) {
                // A nonzero result logs out of Facebook so the token is not reused. 18 is returned
                // whatever the result.
                if (retCode != 0) {
                    logoutAccount();
                }
                return 18;
            }
        }, mLoginData);
    }

    /**
     * Creates a new JSON object for each attempt so that the later success and failure events
     * report this attempt's permissions and route. TYLogin may overwrite "permissions" with the
     * granted set.
     */
    private void loginStartEvent(String permissions, String type) {
        loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put("permissions", permissions);
            loginJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start", getParamsBuilder()
                .append("sdk_login_channel_type", getChannelType(loginType))
                .append("sdk_login_track_id", loginTrackId)
                .append("sdk_event_tips", loginJsonObject == null ? "" : loginJsonObject.toString())
                .append("sdk_event_type", "normal"));
    }

    /**
     * Only the Facebook login, share and message request codes are forwarded. The null check
     * covers a call made before onActivityCreate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() ||
                requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode() ||
                requestCode == CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode()
        ) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Null or empty input gives "facebook". Because the share methods always pass null, share
     * events are always tagged "facebook".
     */
    private String getChannelType(String type) {
        return TextUtils.isEmpty(type) ? "facebook" : type;
    }

    public void logoutAccount() {
        SDKLog.i("Ask Facebook Logout Function");
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * Adds the common fields to every tracking event: the proxy-mode flag plus fixed channel
     * version and update-time strings.
     */
    private ParamsBuilder getParamsBuilder() {
        return SDKParamsBuilder.newInstance()
                .append("sdk_is_proxy_mode", String.valueOf(HKProxySDKManager.ins().isProxyMode()))
                .append("sdk_channel_version", "16.2.0")
                .append("sdk_channel_update_time", "2024-03-19");
    }

    /**
     * Converts the data, reports the start event, shows the dialog and reports the end event. The
     * end event fires as soon as the dialog is shown; the user's outcome arrives later through the
     * callbacks in showShareDialog. If the conversion throws, no start event is sent.
     */
    public void callShareEntity(FacebookShareData data) {
        SDKLog.d("content:" + data);
        try {
            ShareContent<?,?> shareContent = FbShareParseUtil.getChannelContentByTy(data);
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_start", data, getChannelType(null));
            showShareDialog(data, shareContent);
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_end", data, getChannelType(null));
        } catch (Exception e) {
            // An IllegalArgumentException is reported as code 1001 and any other exception as code
            // 1000. Both go out as sdk_c_share_check and reach the result callback if one is set.
            if (e instanceof IllegalArgumentException) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", data, getChannelType(null), "1001", e.getMessage());
                if (data.getResultCallback() != null) {
                    data.getResultCallback().onShareFail(data, "1001", e.getMessage());
                }
            } else {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", data, getChannelType(null), "1000", e.getMessage());
                if (data.getResultCallback() != null) {
                    data.getResultCallback().onShareFail(data, "1000", e.getMessage());
                }
            }
        }
    }

    /**
     * The dialog registers on the shared callbackManager, so its result only arrives when
     * onActivityResult forwards the share request code. Success calls onShareSuccess, cancel
     * reports 1002 "cancel", and an error reports 1003 with the message, or "unknown" when the
     * message is missing.
     */
    private <T extends FacebookShareData> void showShareDialog(T content, ShareContent<?, ?> shareContent) {
        ShareDialog shareDialog = new ShareDialog(content.getActivity());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_succ", content, getChannelType(null));
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareSuccess(content);
                }
            }

            @Override
            public void onCancel() {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_cancel", content, getChannelType(null));
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1002", "cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_channel_delegate_fail", content, getChannelType(null), "1003", e!=null ? e.getMessage():"unknown");
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1003", e!=null ? e.getMessage():"unknown");
                }
            }
        });
        shareDialog.show(shareContent);
    }

}
