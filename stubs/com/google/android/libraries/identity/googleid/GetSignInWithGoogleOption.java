package com.google.android.libraries.identity.googleid;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for "Sign in with Google" through Credential Manager (not served here; see
 * androidx.credentials.CredentialManager). The device's Google account is made once per install
 * (a random id kept on the device); each sign-in gives it a new ID token for the server client id.
 */
public class GetSignInWithGoogleOption extends CredentialOption {
    private final String serverClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    protected synchronized Credential answer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("googleid", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = new BigInteger(64, new SecureRandom()).toString();
            prefs.edit().putString("account_id", id).commit();
        }
        // Not a signed JWT like the ones Google issues, so it holds no claims to verify.
        String idToken = serverClientId + "." + id + "." + UUID.randomUUID();
        return new GoogleIdTokenCredential(id, idToken, "Google user");
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
