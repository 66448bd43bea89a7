package com.alritra.gamesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * What the SDK keeps on the device between runs: the guest account last used here.
 */
public class LocalDataManager {
    private static final LocalDataManager INS = new LocalDataManager();

    public static LocalDataManager getIns() {
        return INS;
    }

    public String getLocalGuest() {
        // This is "" when no guest has logged in on this device. It needs SDKWrapper's context set
        // first.
        return prefs().getString("guest", "");
    }

    void setLocalGuest(String name) {
        // apply writes in the background, but a read made right after still sees the new name.
        prefs().edit().putString("guest", name).apply();
    }

    private SharedPreferences prefs() {
        return SDKWrapper.getInstance().getContext().getSharedPreferences("alritra_local", Context.MODE_PRIVATE);
    }
}
