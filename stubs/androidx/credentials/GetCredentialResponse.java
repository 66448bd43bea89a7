package androidx.credentials;

/**
 * Stand-in for Credential Manager's answer to a sign-in (see CredentialManager).
 */
public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
