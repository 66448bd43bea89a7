/*
 * Gathers the survey and backend settings from AggregateConstant into one object. init(Context)
 * copies each constant and, on non-oversea builds, rewrites the client id's last segment with the
 * packaged channel. Afterwards isInvalid() reports whether a required string is still null; before
 * init every string field is null, so isInvalid() returns true. The channel lookup goes through
 * reflection. A missing class or method, or an error thrown inside the call, leaves the constant
 * client id unchanged.
 */
package com.raldarel.aggregate.api.impl.model;

import android.content.Context;
import android.util.Log;

import com.raldarel.aggregate.api.impl.AggregateConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SurveyInitInfo {
    private static final String TAG = "SurveyInitInfo";
    /**
     * Evaluated once when the class loads, so changing the log level later has no effect until the
     * process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    private int cloudId;

    private String spaceName;

    private String clientId;

    private int clientIdInt;

    private String projectId;

    private String loginAndPayServerUrl;

    private String surveyHttpUrl;

    private String surveyTcpUrl;

    private int gameID;

    private String appId;

    private boolean enableSurvey;

    private boolean enableDebug;

    private boolean oversea;

    private boolean needAgreePrivacy;

    private String firebaseProjectId;

    /**
     * Every field comes from AggregateConstant, so repeated calls give the same values; a
     * non-oversea build's client id ends with the channel packaged in the app, if any.
     */
    public void init(Context context) {
        this.enableDebug = AggregateConstant.DEBUG;
        this.enableSurvey = AggregateConstant.ENABLE_SURVEY;
        this.cloudId = AggregateConstant.CLOUD_ID;
        this.gameID = AggregateConstant.GAME_ID;
        this.clientIdInt = AggregateConstant.CLIENT_ID_INT;
        this.appId = AggregateConstant.APP_ID;
        // The Context is used only by the channel lookup.
        this.clientId = replaceClientId(context, AggregateConstant.CLIENT_ID);
        this.projectId = AggregateConstant.PROJECT_ID;
        this.spaceName = AggregateConstant.NAMESPACE;
        this.surveyHttpUrl = AggregateConstant.SURVEY_HTTP_URL;
        this.surveyTcpUrl = AggregateConstant.SURVEY_TCP_URL;
        this.loginAndPayServerUrl = AggregateConstant.LOGIN_AND_PAY_SERVER_URL;
        this.oversea = AggregateConstant.OVERSEA;
        this.needAgreePrivacy = AggregateConstant.NEED_AGREE_PRIVACY;
        this.firebaseProjectId = AggregateConstant.FIREBASE_PROJECT_ID;
    }

    /**
     * True when any required string is null; cloudId, gameID, clientIdInt, firebaseProjectId and
     * the flags are not checked, and an empty string counts as present.
     */
    public boolean isInvalid() {
        return clientId == null || spaceName == null || projectId == null || surveyHttpUrl == null
                || surveyTcpUrl == null  || clientId == null || appId == null || loginAndPayServerUrl == null;
    }

    public int getCloudId() {
        return cloudId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getClientId() {
        return clientId;
    }

    public int getClientIdInt() {
        return clientIdInt;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getLoginAndPayServerUrl() {
        return loginAndPayServerUrl;
    }

    public String getSurveyHttpUrl() {
        return surveyHttpUrl;
    }

    public String getSurveyTcpUrl() {
        return surveyTcpUrl;
    }

    public int getGameID() {
        return gameID;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Parses appId as a decimal int: "1234" gives 1234, while null, "", "12a" or a value past the
     * int range throw and yield 0.
     */
    public int getAppIdInt() {
        try {
            return Integer.parseInt(appId);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getEnableSurvey() {
        return enableSurvey;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isOversea() {
        return oversea;
    }

    public boolean isNeedAgreePrivacy() {
        return needAgreePrivacy;
    }

    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }

    @Override
    public String toString() {
        return "SurveyInitInfo{" +
                "cloudId=" + cloudId +
                ", spaceName='" + spaceName + '\'' +
                ", clientId='" + clientId + '\'' +
                ", clientIdInt=" + clientIdInt +
                ", projectId='" + projectId + '\'' +
                ", loginAndPayServerUrl='" + loginAndPayServerUrl + '\'' +
                ", surveyHttpUrl='" + surveyHttpUrl + '\'' +
                ", surveyTcpUrl='" + surveyTcpUrl + '\'' +
                ", gameID=" + gameID +
                ", appId='" + appId + '\'' +
                ", enableSurvey=" + enableSurvey +
                ", enableDebug=" + enableDebug +
                ", oversea=" + oversea +
                ", needAgreePrivacy=" + needAgreePrivacy +
                ", firebaseProjectId=" + firebaseProjectId +
                '}';
    }

    // Replaces the part after the last '.' of the client id with the channel read via VasDolly, if available
    private static String replaceClientId(Context context, String clientId) {
        // Oversea builds skip the channel lookup and keep the constant id as is.
        if (!AggregateConstant.OVERSEA) {
            try {
                // Looked up by name, so there is no compile-time dependency on the channel reader;
                // if it is absent, the ClassNotFoundException is caught below.
                Class<?> cls = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                Method m = cls.getDeclaredMethod("getChannel", Context.class);
                m.setAccessible(true);
                // getChannel is static, so the receiver passed to invoke is null.
                Object result = m.invoke(null, context);
                // A null result fails instanceof, so no channel means the original id is kept.
                if (result instanceof String) {
                    String channelStr = (String) result;
                    if (DEBUG) {
                        Log.d(TAG, "replaceClientId channelStr:" + channelStr);
                    }
                    if (channelStr != null && !channelStr.isEmpty()) {
                        // clientId must be non-null here, because a NullPointerException from
                        // lastIndexOf is not among the caught exceptions.
                        int lastIndex = clientId.lastIndexOf('.');
                        if (lastIndex != -1) {
                            // With clientId "a.b.c" and channel "xyz", lastIndex is 3, so the
                            // prefix "a.b." plus "xyz" gives "a.b.xyz"; an id with no '.' is
                            // returned unchanged.
                            return clientId.substring(0, lastIndex + 1) + channelStr;
                        }
                    }
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Reflection failures are swallowed and logged only when debug logging was on at
                // class load.
                if (DEBUG) {
                    Log.e(TAG, "replaceClientId err:", e);
                }
            }
        }
        return clientId;
    }
}
