package com.alritra.gamesdk.gameutil;

/**
 * The game-utility views' callbacks. This build has no such views, so there is nothing to hold.
 */
public class GameUtilCallBack {
    /**
     * This singleton has no state; getIns always returns this one object.
     */
    private static final GameUtilCallBack INS = new GameUtilCallBack();

    public static GameUtilCallBack getIns() {
        return INS;
    }
}
