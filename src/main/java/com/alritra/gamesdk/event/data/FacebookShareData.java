package com.alritra.gamesdk.event.data;

import android.app.Activity;

/**
 * A share the game asks Facebook for (EventBus topic "FB_SHARE_ENTITY"): the link, the activity
 * that shows the share dialog, and where the outcome goes.
 */
public class FacebookShareData {
    private final Activity activity;
    private final String link;
    private final ResultCallback resultCallback;

    /**
     * No argument is checked, so a null reaches whoever handles the share.
     */
    public FacebookShareData(Activity activity, String link, ResultCallback resultCallback) {
        this.activity = activity;
        this.link = link;
        this.resultCallback = resultCallback;
    }

    /**
     * A share's outcome. Failure codes: "1000" the share could not start, "1001" content that
     * cannot be shared, "1002" cancelled, "1003" Facebook's error.
     */
    public interface ResultCallback {
        void onShareSuccess(FacebookShareData data);

        /**
         * The code is text, so compare it with "1002", not the int 1002.
         */
        void onShareFail(FacebookShareData data, String code, String msg);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getLink() {
        return link;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    @Override
    public String toString() {
        // Only the link is printed; the activity and the callback stay out of log text.
        return "FacebookShareData{link=" + link + "}";
    }
}
