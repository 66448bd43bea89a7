/*
 * Implements SurveyWrapper with no survey service behind it. The methods that take an
 * IUnityCallBack pass it to callNotImplementation, so they share one error text. The other methods
 * return after logging. initSurvey and onApplicationCreate keep no state, so the survey calls
 * behave the same before and after them.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.SurveyWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * The survey module is not in this build: each method only logs under the tag "Empty", and a
 * callback is answered with onError.
 */
public class SurveyWrapperEmpty implements SurveyWrapper {

    @Override
    public void onApplicationCreate(Application application) {
        Log.e("Empty", "onApplicationCreate");
    }

    @Override
    public void initSurvey(Activity activity, SurveyInitInfo initInfo) {
        Log.e("Empty", "initSurvey");
    }

    @Override
    public void easySurvey(IUnityCallBack unityCallBack) {
        Log.e("Empty", "easySurvey");
        callNotImplementation(unityCallBack);
    }

    @Override
    public void getSurveyInfo(IUnityCallBack unityCallBack) {
        Log.e("Empty", "getSurveyInfo");
        callNotImplementation(unityCallBack);
    }

    @Override
    public void survey(String surveyId, String postbackUrl, IUnityCallBack unityCallBack) {
        Log.e("Empty", "survey");
        callNotImplementation(unityCallBack);
    }

    /**
     * All four strings are ignored, and only the callback is used.
     */
    @Override
    public void surveyUpdate(String surveyId, String postbackUrl, String adId, String extraJson, IUnityCallBack unityCallBack) {
        Log.e("Empty", "surveyUpdate");
        callNotImplementation(unityCallBack);
    }

    @Override
    public void refreshSurveyInfo() {
        Log.e("Empty", "refreshSurveyInfo");
    }

    /**
     * key and value are dropped, since there is nothing to attach user info to.
     */
    @Override
    public void surveyUserInfo(int key, String value) {
        Log.e("Empty", "surveyUserInfo");
    }

    /**
     * Shared by easySurvey, getSurveyInfo, survey and surveyUpdate. A null callback is skipped,
     * and any other callback gets a single onError.
     */
    private void callNotImplementation(IUnityCallBack callBack) {
        if (callBack != null) {
            callBack.onError("Call the empty implementation of SurveyWrapper");
        }
    }
}
