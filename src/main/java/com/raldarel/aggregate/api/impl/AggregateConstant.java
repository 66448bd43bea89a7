package com.raldarel.aggregate.api.impl;

/**
 * The build's configuration. This is the overseas build: Google Play pay, Google, Facebook and
 * guest login, AppsFlyer attribution.
 */
public class AggregateConstant {
    /**
     * A compile-time constant, so branches guarded by it are left out of the build when false.
     */
    public static final boolean DEBUG = false;

    public static final String AI_HELP_APP_ID = "game_app_id";
    public static final String AI_HELP_APP_KEY = "game_app_key";
    public static final String AI_HELP_DOMAIN = "game.help.example.com";
    public static final String AI_HELP_ENTRANCE_ID = "E001";
    public static final String AI_HELP_LANGUAGE = "en";

    /**
     * When false, survey features are off in this build.
     */
    public static final boolean ENABLE_SURVEY = false;
    public static final int CLOUD_ID = 1;
    public static final int GAME_ID = 1001;
    public static final int CLIENT_ID_INT = 10011;
    /**
     * The same number as GAME_ID, as text.
     */
    public static final String APP_ID = "1001";
    /**
     * sys_version_login.pay.special.main.sub, as AlriTraClientID parses it.
     */
    public static final String CLIENT_ID = "android_1_hwGuest,hwGoogle,hwFacebook.hwGooglePlay.appsflyer.google.global";
    public static final String PROJECT_ID = "game";
    public static final String NAMESPACE = "game";
    public static final String SURVEY_HTTP_URL = "https://survey.example.com/";
    /**
     * Host and port only, with no scheme, unlike SURVEY_HTTP_URL.
     */
    public static final String SURVEY_TCP_URL = "survey.example.com:9000";
    /**
     * A launch intent's server URL replaces this one (BootParams).
     */
    public static final String LOGIN_AND_PAY_SERVER_URL = "https://gamesdk.example.com/";
    public static final boolean OVERSEA = true;
    public static final boolean NEED_AGREE_PRIVACY = true;
    public static final String FIREBASE_PROJECT_ID = "game-project";
}
