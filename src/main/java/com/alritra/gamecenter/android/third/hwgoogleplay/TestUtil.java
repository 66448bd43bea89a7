package com.alritra.gamecenter.android.third.hwgoogleplay;

/**
 * Switches a developer turns off while trying the pay flow; in a build all are on.
 */
public class TestUtil {

    /**
     * The purchase's JSON goes to the server with the callback.
     */
    public static boolean enableOriginalJson() {
        return true;
    }

    /**
     * A paid purchase is reported to the server before it is consumed.
     */
    public static boolean enableNotifyServer() {
        return true;
    }

    /**
     * Paid purchases are consumed. Each switch returns a constant, so every check passes in this
     * build.
     */
    public static boolean enableConsume() {
        return true;
    }
}
