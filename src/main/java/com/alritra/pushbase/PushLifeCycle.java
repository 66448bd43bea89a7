package com.alritra.pushbase;

import android.app.Activity;
import android.content.Intent;

import com.alritra.growsdk.third.FirebasePush;

/**
 * Hands the game activity's creation and new intents to the push channel, which reports a launch
 * from a push as a click.
 */
public class PushLifeCycle {
    private static final PushLifeCycle ins = new PushLifeCycle();

    private PushLifeCycle() {
    }

    public static PushLifeCycle getIns() {
        return ins;
    }

    /**
     * Call from the game activity's onCreate, so a launch from a push is seen.
     */
    public void onCreate(Activity activity) {
        FirebasePush.getIns().onCreate(activity);
    }

    /**
     * Call from onNewIntent, which covers a push tapped while the activity already runs.
     */
    public void onNewIntent(Intent intent) {
        FirebasePush.getIns().onNewIntent(intent);
    }
}
