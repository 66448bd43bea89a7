package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Facebook's login and share dialogs (Facebook is not served here), started for a
 * result by the login and the share dialog as on a device. It answers at once for the device's
 * Facebook user, made once per install (a random id kept on the device): a login gives a new token
 * with the permissions asked for, valid for 60 days; a share gives a post id. Only a test's own
 * call (nextAnswer) makes the next dialog cancelled or failed. Each answer is logged under the
 * tag "Facebook".
 */
public class FacebookActivity extends Activity {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    public enum Outcome { OK, CANCEL, ERROR }

    private static Outcome next = Outcome.OK;

    /**
     * For tests: how the next dialog ends.
     */
    public static synchronized void nextAnswer(Outcome outcome) {
        next = outcome;
    }

    private static synchronized Outcome takeNext() {
        Outcome outcome = next;
        next = Outcome.OK;
        return outcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Outcome outcome = takeNext();
        Intent request = getIntent();
        Intent result = new Intent();
        if (outcome == Outcome.ERROR) {
            result.putExtra(EXTRA_ERROR, "the Facebook dialog failed");
        } else if (ACTION_LOGIN.equals(request.getAction())) {
            result.putExtra(EXTRA_USER_ID, userId())
                    .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                    .putStringArrayListExtra(EXTRA_PERMISSIONS, request.getStringArrayListExtra(EXTRA_PERMISSIONS))
                    .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        } else {
            result.putExtra(EXTRA_POST_ID, userId() + "_" + Long.toUnsignedString(UUID.randomUUID().getLeastSignificantBits()));
        }
        Log.i("Facebook", request.getAction() + " " + outcome + " " + result.getExtras());
        setResult(outcome == Outcome.CANCEL ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private String userId() {
        SharedPreferences prefs = getSharedPreferences("facebook", MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = Long.toUnsignedString(UUID.randomUUID().getMostSignificantBits());
            prefs.edit().putString("user_id", id).commit();
        }
        return id;
    }
}
