package com.alritra.gamecenter.android.third;

import android.net.Uri;

import com.alritra.gamesdk.event.data.FacebookShareData;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Turns the SDK's share data into the content Facebook's share dialog shares.
 */
public class FbShareParseUtil {

    /**
     * A link share; data without an http(s) link cannot be shared (IllegalArgumentException).
     */
    public static ShareContent<?, ?> getChannelContentByTy(FacebookShareData data) {
        // String.valueOf turns a null link into "null". That has no scheme, so it is refused
        // below.
        Uri link = Uri.parse(String.valueOf(data.getLink()));
        if (!"http".equals(link.getScheme()) && !"https".equals(link.getScheme())) {
            throw new IllegalArgumentException("no link to share: " + data.getLink());
        }
        return new ShareLinkContent.Builder().setContentUrl(link).build();
    }
}
