/*
 * Declares the survey plugin contract: an application-level hook, initialisation with an Activity
 * and SurveyInitInfo, then calls that open surveys, submit answers, refresh data and set user
 * fields. Most of these report back through an IUnityCallBack. The factory loads the
 * implementation by class name and falls back to SurveyWrapperEmpty.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.SurveyWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import java.lang.reflect.Constructor;

/**
 * 调查师的包装类
 */
public interface SurveyWrapper {

    void onApplicationCreate(Application application);

    void initSurvey(Activity activity, SurveyInitInfo initInfo);

    /**
     * 进入简易调查问卷
     * @param unityCallBack 回调函数
     */
    void easySurvey(IUnityCallBack unityCallBack);

    /**
     * 获取调查问卷的信息
     * @param unityCallBack 回调
     */
    void getSurveyInfo(IUnityCallBack unityCallBack);

    /**
     * 进入调查问卷，系统题
     * @param surveyId 游戏id
     * @param postbackUrl 发送到服务器的url
     * @param unityCallBack 回调函数
     */
    void survey(String surveyId,String postbackUrl,IUnityCallBack unityCallBack);

    /**
     * 题选择完成以后，提交答案调用此方法
     * @param surveyId 游戏id
     * @param postbackUrl 发送到服务器的url
     */
    void surveyUpdate(String surveyId, String postbackUrl,String adId,String extraJson,IUnityCallBack unityCallBack);

    /**
     * 刷新调查师的信息
     */
    void refreshSurveyInfo();

    /**设置调查师用户信息
     * key 调查师用户信息的类型
     * value 具体值
     */
    void surveyUserInfo(int key, String value);
    class Factory {

        private static final String TAG = "SurveyWrapper";
        /**
         * 默认的实现地址
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SurveyWrapperImpl";

        /**
         * @param aggregateAPI 聚合的api
         * @return 调查师的包装类
         */
        public static SurveyWrapper create(AggregateAPI aggregateAPI) {
            Class<?> aClass;
            Constructor<?> constructor;
            try {
                aClass = Class.forName(CLAZZ_NAME);
                constructor = aClass.getDeclaredConstructor(AggregateAPI.class);
                // The implementation must declare a constructor taking AggregateAPI.
                // getDeclaredConstructor also finds non-public ones, but one not reachable from
                // this package fails in newInstance and drops to the empty implementation.
                return (SurveyWrapper) constructor.newInstance(aggregateAPI);
            } catch (Exception e) {
                Log.d(TAG, "create", e);
            }
            // Because every exception is caught above, create never returns null; callers get
            // SurveyWrapperEmpty instead of an error.
            return new SurveyWrapperEmpty();
        }
    }
}
