/*
 * Signs in with Google through the AndroidX Credential Manager and keeps the game SDK's login
 * token in shared preferences for later silent logins. onActivityCreate must run before login or
 * logoutAccount: it reads the web client id, creates the CredentialManager and the sign-in option,
 * and loads the saved token into cachedToken. login uses that token through
 * LoginManager.loginByToken when one exists and no sns hook is set, and falls back to the
 * Credential Manager flow if the token login fails. A Google ID token credential is then passed to
 * SDKSnsLogin; a successful result stores the new SDK token, while failures and logouts clear it.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.alritra.gamecenter.android.third.hwgoogle.HwGoogleGAUtil;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class HwGoogle {
    /**
     * Only googleLogin sets this field. While it is null, success and failure reporting are
     * skipped.
     */
    private LoginEventData.Login mCurrentLogin;
    private Activity mCurrentActivity;
    private String googleClientId = "";
    /**
     * Mirrors the saved preference. An empty string means there is no token.
     */
    private String cachedToken = "";
    // Credential Manager
    private CredentialManager mCredentialManager;
    private GetSignInWithGoogleOption mOption;

    public void onActivityCreate(Activity activity) {
        mCurrentActivity = activity;
        googleClientId = ThirdSDKManager.getString("ty_google_web_client_id");
        mCredentialManager = CredentialManager.create(mCurrentActivity);
        mOption = new GetSignInWithGoogleOption.Builder(googleClientId)
                .build();
        cachedToken = getLastLoginToken();
    }

    public void login(LoginEventData.Login loginData) {
        // If an sns callback hook is set, the interactive channel login is used even when a token
        // is cached.
        if (SDKCallBacks.getIns().getSnsCallbackHook() == null && !TextUtils.isEmpty(cachedToken)) {
            // token login
            SDKLog.d("google token login process");
            tokenLogin(cachedToken, loginData);
        } else {
            SDKLog.d("google channel login process");
            googleLogin(loginData);
        }
    }

    /**
     * mCurrentLogin is set before the request so that every callback below can report against this
     * attempt.
     */
    private void googleLogin(LoginEventData.Login loginData) {
        this.mCurrentLogin = loginData;

        loginStartEvent(loginData);

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(mOption)
                .build();

        // If this signal is cancelled, the attempt is tracked and reported as a failure with code
        // 5.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                SDKLog.d("received google login cancellationSignal");
                loginFailEvent("login channel cancel");
                onLoginFail(5, "login channel cancel");
            }
        });

        // Launch credential manager UI
        mCredentialManager.getCredentialAsync(
                mCurrentActivity,
                request,
                cancellationSignal,
                Executors.newSingleThreadExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse getCredentialResponse) {
                        SDKLog.d("google getCredentialAsync onResult: "+getCredentialResponse.toString());
                        handleSignInResult(getCredentialResponse);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // The tracking event gets the error type and message, while LoginManager
                        // gets code 2 and only the message.
                        SDKLog.e("google getCredentialAsync onError: "+e.getType() + ": " + e.getMessage());
                        loginFailEvent(e.getType() + ": " + e.getMessage());
                        onLoginFail(2, e.getMessage());
                    }
                }
        );
    }

    /**
     * loginData is dereferenced, so it must not be null. Its extras map is created if needed and
     * tagged with the channel type, using "hwGoogle" when sdkName is empty.
     */
    private void tokenLogin(String token, LoginEventData.Login loginData) {
        if (loginData.extras == null) {
            loginData.extras = new HashMap<>();
        }
        loginData.extras.put("sdk_login_channel_type", !TextUtils.isEmpty(loginData.sdkName) ? loginData.sdkName : "hwGoogle");
        LoginManager.getInstance().loginByToken(token, new SDKCallBack.Login() {
            @Override
            public void callback(int retCode, String userInfo) {
                // On success the response is parsed to refresh the saved token, and the login
                // listener is called with code 1.
                if (retCode == 0) {
                    parseLoginResult(userInfo);
                    SDKCallBacks.getIns().getLoginListener().callback(1, userInfo);
                } else {
                    // The token is cleared before falling back, so a rejected token costs one
                    // server call and is not tried again.
                    cleanToken();
                    googleLogin(loginData);
                }
            }
        }, loginData.extras, true);
    }

    /**
     * The flow continues only for a CustomCredential whose type is the Google ID token type. Any
     * other credential is just logged, with no success or failure report. An exception from
     * createFrom is reported as code 2.
     */
    private void handleSignInResult(GetCredentialResponse result) {
        try {
            Credential credential = result.getCredential();
            if (credential instanceof CustomCredential) {
                if (credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                    GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                    SDKLog.d("google login result, googleIdTokenCredential: "+googleIdTokenCredential);
                    onLoginSuc(googleIdTokenCredential);
                } else {
                    // Catch any unrecognized credential type here.
                    SDKLog.i("google handleSignInResult credential type: "+credential.getType());
                }
            } else {
                // Catch any unrecognized credential type here.
                SDKLog.i("google handleSignInResult credential instanceof: "+credential.toString());
            }
        } catch (Exception e) {
            SDKLog.e("google handleSignInResult exception: "+e.getMessage());
            loginFailEvent(e.getMessage());
            onLoginFail(2, e.getMessage());
        }
    }

    /**
     * The SDK user id is "google:" plus the account id, and the ID token is passed alongside. Name
     * and photo fall back to empty strings.
     */
    private void onLoginSuc(GoogleIdTokenCredential account) {
        if (mCurrentLogin != null) {
            HwGoogleGAUtil.reportLoginSuc(mCurrentLogin);
            Bundle extras = new Bundle();
            extras.putString("googleClientId", googleClientId);
            extras.putString("googleName", !TextUtils.isEmpty(account.getDisplayName()) ? account.getDisplayName() : "");
            // An account without a picture gives "".
            extras.putString("googlePhotoUrl", account.getProfilePictureUri() != null ? String.valueOf(account.getProfilePictureUri()) : "");

            SDKSnsLogin.getIns().snsLogin("google:" + account.getId(), account.getIdToken(), extras, new SDKCallBack.Sns() {
                @Override
                public int callback(int code, String msg) {
                    // Code 0 saves the returned SDK token. Any other code logs out, which clears
                    // the token and the credential state. 18 is returned in every case.
                    if (code == 0) {
                        parseLoginResult(msg);
                    } else {
                        logoutAccount();
                    }
                    return 18;
                }
            }, mCurrentLogin);
        }
    }

    /**
     * The token is saved only when the code is 0 and loginInfo is present. Any other result leaves
     * the saved token as it was.
     */
    private void parseLoginResult(String loginResult) {
        LoginResult result = new LoginResult().parse(loginResult);
        LoginInfo loginInfo = result.loginInfo;
        if (result.getCode() == 0 && loginInfo != null) {
            // 登录成功的情况下，保存token；
            String token = loginInfo.token;
            saveLoginToken(token);
            cachedToken = token;
        }
    }

    private void onLoginFail(int code, String message) {
        if (mCurrentLogin != null) {
            LoginManager.getInstance().loginFailed(code, message, mCurrentLogin);
        }
    }

    /**
     * The saved token is cleared at once. The Credential Manager state is then cleared
     * asynchronously, and its outcome is only logged. Like googleLogin, this needs
     * onActivityCreate to have created mCredentialManager.
     */
    public void logoutAccount() {
        cleanToken();
        // Create a cancelation signal if the request is cancelled.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                SDKLog.d("received google logout cancellationSignal");
            }
        });

        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        mCredentialManager.clearCredentialStateAsync(
                request,
                // The cancellation signal.
                cancellationSignal,
                // Dispatches the task to a background thread.
                Executors.newSingleThreadExecutor(),
                // The callback.
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void v) {
                        SDKLog.d("google clearCredentialStateAsync onResult: "+v);
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        SDKLog.e("google clearCredentialStateAsync onError: "+e.getMessage());
                    }
                }
        );
    }

    private void loginStartEvent(LoginEventData.Login loginData) {
        HwGoogleGAUtil.reportLoginStart(loginData);
    }

    private void loginFailEvent(String msg) {
        if (mCurrentLogin != null) {
            HwGoogleGAUtil.reportLoginFail(mCurrentLogin, msg);
        }
    }

    private void saveLoginToken(String token) {
        Context context = SDKWrapper.getInstance().getContext();
        // The token is stored in preferences named after the package. apply makes the new value
        // visible in memory at once and writes it to disk in the background.
        SharedPreferences dbSP = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dbSP.edit();
        editor.putString("ty_sdk_google_login_token", token);
        editor.apply();
        SDKLog.d("google saveLoginToken done");
    }

    private String getLastLoginToken() {
        Context context = SDKWrapper.getInstance().getContext();
        SharedPreferences dbSP = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SDKLog.d("google getLastLoginToken done");
        // Returns an empty string when nothing has been saved.
        return dbSP.getString("ty_sdk_google_login_token", "");
    }

    private void cleanToken() {
        // Writes an empty string rather than removing the key, which getLastLoginToken and login
        // treat as having no token.
        saveLoginToken("");
        cachedToken = "";
    }
}
