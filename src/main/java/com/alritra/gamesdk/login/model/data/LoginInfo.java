package com.alritra.gamesdk.login.model.data;

/**
 * The logged-in user, as the server's login answer gives it.
 */
public class LoginInfo {
    /**
     * Filled by Gson from the login answer's field names; absent ones stay null.
     */
    public String uid;
    public String token;
    public String userName;
}
