package androidx.credentials.exceptions;

/**
 * Stand-in for a failed sign-in of Credential Manager (see androidx.credentials.CredentialManager):
 * its type and message.
 */
public class GetCredentialException extends Exception {
    private final String type;

    public GetCredentialException(String type, String message) {
        super(message);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
