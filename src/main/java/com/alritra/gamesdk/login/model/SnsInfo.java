package com.alritra.gamesdk.login.model;

import java.util.HashMap;

/**
 * A channel identity: the channel's user id (prefixed with the channel, e.g. "google:"), its
 * token and what else the channel gave.
 */
public class SnsInfo {
    public String snsId;
    public String snsToken;
    public HashMap<String, String> extra;

    @Override
    public String toString() {
        // The token is left out of this text, so logging an SnsInfo does not print it.
        return "SnsInfo{snsId=" + snsId + ", extra=" + extra + "}";
    }
}
