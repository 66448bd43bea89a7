package androidx.credentials.exceptions;

/**
 * Stand-in for a failure to clear Credential Manager's state (see
 * androidx.credentials.CredentialManager).
 */
public class ClearCredentialException extends Exception {
}
