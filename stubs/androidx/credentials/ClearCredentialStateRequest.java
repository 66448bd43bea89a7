package androidx.credentials;

/**
 * Stand-in for a request to Credential Manager to forget the signed-in state (see
 * CredentialManager).
 */
public class ClearCredentialStateRequest {
}
