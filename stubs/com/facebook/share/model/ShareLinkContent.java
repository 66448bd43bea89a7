package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for a Facebook link share (see com.facebook.FacebookActivity).
 */
public class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {

    private ShareLinkContent(Uri contentUrl) {
        super(contentUrl);
    }

    /**
     * Sets only the URL, unlike the library's fuller builder.
     */
    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
