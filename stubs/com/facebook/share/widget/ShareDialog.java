package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for Facebook's share dialog (not served here): show starts the stand-in's dialog,
 * FacebookActivity, for a result, as on a device, and the result that comes back through the
 * CallbackManager reaches the registered callback.
 */
public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The post id in the result is dropped here; the SDK's Sharer.Result carries it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(),
                callback, data -> new Sharer.Result());
    }

    public void show(ShareContent<?, ?> content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                        .setAction(FacebookActivity.ACTION_SHARE)
                        .putExtra(FacebookActivity.EXTRA_LINK, String.valueOf(content.getContentUrl())),
                CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
    }
}
