package com.raldarel.aggregate.api.utils;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Server and CDN URLs given in the launch intent's extras. A URL given at launch wins over the
 * configured one; an intent without it keeps the URL an earlier launch gave.
 */
public class BootParams {
    public static final String EXTRA_SERVER_URL = "serverUrl";
    public static final String EXTRA_CDN_URL = "cdnUrl";

    /**
     * Static, so the values last for the whole process, across launches whose intents do not give
     * them.
     */
    private static String serverUrl;
    private static String cdnUrl;

    public static void parseBootParams(Intent intent) {
        // intent must not be null.
        String server = intent.getStringExtra(EXTRA_SERVER_URL);
        String cdn = intent.getStringExtra(EXTRA_CDN_URL);
        // An empty extra counts as missing, so it cannot clear a URL an earlier launch gave.
        if (!TextUtils.isEmpty(server)) {
            serverUrl = server;
        }
        if (!TextUtils.isEmpty(cdn)) {
            cdnUrl = cdn;
        }
    }

    public static String getServerUrl(String configured) {
        // For example, after a launch with serverUrl "X", getServerUrl("Y") returns "X"; before
        // any such launch it returns "Y".
        return TextUtils.isEmpty(serverUrl) ? configured : serverUrl;
    }

    public static String getCdnUrl(String configured) {
        return TextUtils.isEmpty(cdnUrl) ? configured : cdnUrl;
    }
}
