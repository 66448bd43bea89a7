package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Facebook's CallbackManager (see com.facebook.FacebookActivity): the login and the
 * share dialog register for their request code, and a result with that code goes to them.
 */
public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public enum RequestCodeOffset {
        Login, Share, Message;

        public int toRequestCode() {
            // The base is fixed at 0xFB00 here; the Facebook SDK adds the ordinal to its
            // configurable offset, 0xface by default.
            return 0xFB00 + ordinal();
        }
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * What a successful dialog's result data gives the callback.
     */
    public interface Success<R> {
        R of(Intent data);
    }

    /**
     * The dialog's result for requestCode reaches callback: a cancel unless RESULT_OK, an error when
     * the dialog failed, else what success makes of its data.
     */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Success<R> success) {
        callbacks.put(requestCode, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                callback.onSuccess(success.of(data));
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
        return callback != null;
    }
}
