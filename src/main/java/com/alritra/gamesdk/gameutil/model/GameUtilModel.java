package com.alritra.gamesdk.gameutil.model;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * Payloads of the game-utility view topics.
 */
public class GameUtilModel {

    /**
     * VIEW_SHOW_SERVICE: the customer-service view was opened; callback hears when it closes.
     */
    public static class SERVICE {
        /**
         * The topic's publisher sets this; nothing here checks it for null.
         */
        public SDKCallBack.UserInfo callback;
    }
}
