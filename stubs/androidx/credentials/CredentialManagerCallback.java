package androidx.credentials;

/**
 * Stand-in for AndroidX Credential Manager's answer to a request (see CredentialManager).
 */
public interface CredentialManagerCallback<R, E extends Exception> {

    void onResult(R result);

    void onError(E e);
}
