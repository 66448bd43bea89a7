package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for a successful Facebook login (see com.facebook.FacebookActivity).
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
