/*
 * Holds the AI help connection settings, copying them from AggregateConstant in init() and
 * exposing them through getters; until init() runs, every getter returns null.
 */
package com.raldarel.aggregate.api.impl.model;

import com.raldarel.aggregate.api.impl.AggregateConstant;

public class AIHelpInfo {
    private String appId;
    private String appKey;
    private String domain;
    private String entranceId;
    private String welcomeMessage;
    private String language;

    /**
     * Safe to call more than once, since each call reassigns the same constant values.
     */
    public void init() {
        this.appId = AggregateConstant.AI_HELP_APP_ID;
        this.appKey = AggregateConstant.AI_HELP_APP_KEY;
        this.domain = AggregateConstant.AI_HELP_DOMAIN;
        this.entranceId = AggregateConstant.AI_HELP_ENTRANCE_ID;
        this.language = AggregateConstant.AI_HELP_LANGUAGE;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getLanguage() {
        return language;
    }
}
