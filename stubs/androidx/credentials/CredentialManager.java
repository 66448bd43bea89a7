package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

/**
 * Stand-in for AndroidX Credential Manager and the sign-in UI behind it (not served here). By
 * default the user signs in with the device's account: the request's option gives the credential
 * (GetSignInWithGoogleOption gives the device's Google account). Only a test's own call
 * (nextSignIn) makes the next sign-in cancelled, which cancels the request's signal, or failed.
 * Answers come on the caller's executor; each request is logged under the tag "Google".
 */
public class CredentialManager {
    public enum Outcome { OK, CANCEL, ERROR }

    private static Outcome next = Outcome.OK;

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * For tests: how the next sign-in ends.
     */
    public static synchronized void nextSignIn(Outcome outcome) {
        next = outcome;
    }

    private static synchronized Outcome takeNext() {
        Outcome outcome = next;
        next = Outcome.OK;
        return outcome;
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Outcome outcome = takeNext();
        Log.i("Google", "sign-in " + outcome);
        executor.execute(() -> {
            if (outcome == Outcome.CANCEL) {
                // Cancelling the signal here stands for the user cancelling, and no callback
                // follows. The real manager calls onError with GetCredentialCancellationException.
                cancellationSignal.cancel();
            } else if (outcome == Outcome.ERROR) {
                callback.onError(new GetCredentialException("TYPE_UNKNOWN", "sign-in failed"));
            } else {
                callback.onResult(new GetCredentialResponse(request.getCredentialOptions().get(0).answer(context)));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        Log.i("Google", "clear credential state");
        executor.execute(() -> callback.onResult(null));
    }
}
