package androidx.credentials;

import android.os.Bundle;

/**
 * Stand-in for a provider's own kind of credential (see CredentialManager).
 */
public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
