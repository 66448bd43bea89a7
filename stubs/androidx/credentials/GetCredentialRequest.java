package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a sign-in request to Credential Manager (see CredentialManager).
 */
public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            options.add(option);
            return this;
        }

        /**
         * Unlike the AndroidX class, which throws on an empty option list, this stub builds the
         * request anyway.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(options);
        }
    }
}
