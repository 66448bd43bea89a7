package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for what a Facebook share dialog shares (see com.facebook.FacebookActivity): here, a
 * link.
 */
public abstract class ShareContent<P extends ShareContent<P, E>, E> {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
