package com.alritra.growsdk.params;

import com.alritra.pushbase.params.PushChannelParams;

/**
 * The Firebase channel's settings: the Firebase project the tokens belong to.
 */
public class FirebaseParams implements PushChannelParams {
    /**
     * Kept in PushParams as its channel params; no check for null here.
     */
    private final String firebaseProjectId;

    public FirebaseParams(String firebaseProjectId) {
        this.firebaseProjectId = firebaseProjectId;
    }

    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }
}
