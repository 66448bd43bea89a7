package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Stand-in for Facebook login (not served here). A login starts the stand-in's login dialog,
 * FacebookActivity, for a result, as on a device; the result that comes back through the
 * CallbackManager makes the current AccessToken and reaches the registered callback. A logout is
 * logged under the tag "Facebook".
 */
public class LoginManager {
    private static final LoginManager INS = new LoginManager();

    public static LoginManager getInstance() {
        return INS;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                callback, data -> {
                    AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                            new HashSet<>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS)),
                            data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0));
                    AccessToken.setCurrentAccessToken(token);
                    return new LoginResult(token);
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                        .setAction(FacebookActivity.ACTION_LOGIN)
                        .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions)),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        Log.i("Facebook", "logOut");
        // Only drops the in-memory token; the Facebook SDK also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
