package com.facebook;

/**
 * Stand-in for a Facebook login or share that failed (see FacebookActivity).
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
