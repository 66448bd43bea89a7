/*
 * Implements SDKWrapper with no behaviour. Every method, including the constructor, has an empty
 * body, so calls return without effect and nothing is stored. Methods that take a calFunction
 * callback never invoke it, so a caller waiting for a success or error reply through it receives
 * neither.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.SDKWrapper;

public class SDKWrapperEmpty implements SDKWrapper {

    public SDKWrapperEmpty() {
    }

    /**
     * initSDK keeps none of its arguments, so later calls on this object behave the same whether
     * or not it ran.
     */
    @Override
    public void initSDK(Activity activity, int appId, String clientId, String serverUrl) {

    }

    @Override
    public void logout(String sdkName, boolean cleanSdk) {

    }

    @Override
    public void setUserId(String id) {

    }

    /**
     * The phone number and ver value are discarded and no login result is produced.
     */
    @Override
    public void loginWithPhone(String phoneNumber, String ver, IUnityCallBack calFunction) {

    }

    @Override
    public void logoutBind(String jsonObject) {

    }

    @Override
    public void getPhoneBindVerify(String phone, String userId, IUnityCallBack calFunction) {

    }

    @Override
    public void bindAndLoginWithPhone(String phoneNumber, String ver, IUnityCallBack calFunction) {

    }

    @Override
    public void bindAccount(String type, String uid, IUnityCallBack calFunction) {

    }

    @Override
    public void getPhoneLoginVerify(String phoneNumber, IUnityCallBack calFunction) {

    }

    @Override
    public void checkPhoneReg(String phoneNumber, IUnityCallBack calFunction) {

    }

    @Override
    public void loginByPwd(String account, String pass, IUnityCallBack calFunction) {

    }

    @Override
    public void loginByToken(String token, IUnityCallBack calFunction) {

    }

    @Override
    public void showCollectedUserInfo() {

    }

    @Override
    public void showCollectedThirdInfo() {

    }

    @Override
    public void loginBySns(String jsonObject, IUnityCallBack calFunction) {

    }

    @Override
    public void loginByGuest(String jsonObject, IUnityCallBack calFunction) {

    }

    @Override
    public void loginByType(String loginType, IUnityCallBack calFunction) {

    }

    @Override
    public void getSnsInfo(String jsonObject, IUnityCallBack calFunction) {

    }

    @Override
    public void getAFUID(String type, IUnityCallBack calFunction) {

    }

    @Override
    public void checkIdentity(String jsonObject, IUnityCallBack calFunction) {

    }

    /**
     * Returns nothing and never calls calFunction, so no last login type is ever delivered.
     */
    @Override
    public void getLoginLastType(IUnityCallBack calFunction) {

    }

    @Override
    public void log(String msg) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String urlString) {

    }

    @Override
    public void updateServer(String server) {

    }

    /**
     * Like updateServer above, this keeps and returns nothing, and calFunction is not called.
     */
    @Override
    public void getServer(String jsonObject, IUnityCallBack calFunction) {

    }

    /**
     * No login data is delivered, and the callback is dropped.
     */
    @Override
    public void getLoginData(IUnityCallBack calFunction) {

    }

    /**
     * The application hooks here and the activity hooks through onActivityRequestPermissionsResult
     * are all empty, so forwarding lifecycle events to this object changes nothing.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * getPayTypes, exitGame and pay take the request text and a callback, but they neither parse
     * the text nor answer.
     */
    @Override
    public void getPayTypes(String jsonObject, IUnityCallBack calFunction) {

    }

    @Override
    public void exitGame(String jsonObject, IUnityCallBack calFunction) {

    }

    /**
     * A pay call here starts no purchase and sends no result through calFunction.
     */
    @Override
    public void pay(String jsonObject, IUnityCallBack calFunction) {

    }

    /**
     * The input text is not returned in any form, and calFunction is not called.
     */
    @Override
    public void nicaiEncode(String jsonObject, IUnityCallBack calFunction) {

    }

    @Override
    public void thirdExtend(String info, IUnityCallBack calFunction) {

    }

    /**
     * Both extension entry points ignore action and info, and this callback variant still never
     * calls back.
     */
    @Override
    public void thirdExtendWithCallback(String action, String info, IUnityCallBack calFunction) {

    }
}
