package androidx.credentials;

import android.content.Context;

/**
 * Stand-in for a kind of credential a request asks for (see CredentialManager): its provider
 * answers with the device account's credential.
 */
public abstract class CredentialOption {

    protected abstract Credential answer(Context context);
}
