package com.facebook;

/**
 * Stand-in for the outcome of a Facebook login or share (see FacebookActivity).
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
