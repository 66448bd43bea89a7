/*
 * Holds the push SDK's start settings as final values. The builder collects them through chained
 * with-methods, and build copies them into a new PushParams, so a built object never changes.
 * Fields never set stay null, or false for logEnable.
 */
package com.alritra.pushbase.params;

/**
 * What the push SDK is started with: the game's ids, its channel and that channel's settings.
 */
public class PushParams {
    private final boolean logEnable;
    private final String clientId;
    private final String gameId;
    private final String cloudId;
    private final String appId;
    private final String project;
    /**
     * The channel's own settings, as any PushChannelParams implementation.
     */
    private final PushChannelParams channelParams;

    /**
     * Copies each builder field, so later builder calls leave this object as it was.
     */
    private PushParams(builder b) {
        logEnable = b.logEnable;
        clientId = b.clientId;
        gameId = b.gameId;
        cloudId = b.cloudId;
        appId = b.appId;
        project = b.project;
        channelParams = b.channelParams;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getAppId() {
        return appId;
    }

    public String getProject() {
        return project;
    }

    public PushChannelParams getChannelParams() {
        return channelParams;
    }

    /**
     * One builder can build several PushParams, each holding the values set so far.
     */
    public static class builder {
        private boolean logEnable;
        private String clientId;
        private String gameId;
        private String cloudId;
        private String appId;
        private String project;
        private PushChannelParams channelParams;

        /**
         * Each with-method overwrites its field and returns this, so calls chain in any order and
         * the last call for a field wins.
         */
        public builder withLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public builder withCloudId(String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public builder withProject(String project) {
            this.project = project;
            return this;
        }

        public builder withPushChannelParams(PushChannelParams channelParams) {
            this.channelParams = channelParams;
            return this;
        }

        /**
         * Nothing reads the channel's kind: its params say which it is.
         */
        public builder withPush(PushEnum push) {
            // Stores nothing and returns the builder unchanged.
            return this;
        }

        public PushParams build() {
            // No field is checked: an id that was never set reaches its getter as null.
            return new PushParams(this);
        }
    }
}
