package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * Stand-in for the Google account credential that "Sign in with Google" gives (see
 * GetSignInWithGoogleOption): the account's id, an ID token and its name; the stand-in account
 * has no picture.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    GoogleIdTokenCredential(String id, String idToken, String displayName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data(id, idToken, displayName));
    }

    private static Bundle data(String id, String idToken, String displayName) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("idToken", idToken);
        data.putString("displayName", displayName);
        return data;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        // No check here; the library throws when the bundle's entries are missing.
        return new GoogleIdTokenCredential(data.getString("id"), data.getString("idToken"), data.getString("displayName"));
    }

    public String getId() {
        return getData().getString("id");
    }

    public String getIdToken() {
        return getData().getString("idToken");
    }

    public String getDisplayName() {
        return getData().getString("displayName");
    }

    public Uri getProfilePictureUri() {
        // Always null here; the library gives the account's picture when it has one.
        return null;
    }

    @Override
    public String toString() {
        return "GoogleIdTokenCredential{id=" + getId() + ", displayName=" + getDisplayName() + "}";
    }
}
