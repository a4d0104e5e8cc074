/*
 * Saves a new authentication token only when it does not conflict with the one already stored. It
 * first reads the current token through GetAuthenticationTokenJob, rejects the update with
 * CODE_TOKENS_DONT_MATCH when a stored token's string differs, and otherwise hands the token to
 * SaveAuthenticationTokenJob. Instances come from the nested Factory, because the constructor is
 * private. The Factory holds the shared get and save jobs and binds one token to each job it
 * creates.
 */
package com.belsavik.justride.sdk.jobs.authentication.save;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

public class UpdateAuthenticationTokenJob {

    @Nonnull
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    @Nonnull
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;

    @Nonnull
    private final AuthenticationToken authenticationToken;

    private UpdateAuthenticationTokenJob(
        @Nonnull GetAuthenticationTokenJob getAuthenticationTokenJob,
        @Nonnull SaveAuthenticationTokenJob saveAuthenticationTokenJob,
        @Nonnull AuthenticationToken authenticationToken
    ) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
        this.authenticationToken = authenticationToken;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The stored token is read before anything is written, so the comparison always runs
        // against what is currently persisted.
        JobResult<AuthenticationToken> result = getAuthenticationTokenJob.execute();

        if (result.hasFailed()) {
            // Any read failure, including a JSON parse error, is reported as CODE_UNEXPECTED_ERROR
            // wrapping the read error, and nothing is saved.
            return notifyUnexpectedError(result.getFailure());
        }

        AuthenticationToken storedToken = result.getSuccess();
        // A null success means nothing is stored yet, so the match check is skipped and the token
        // is saved as the first one.
        if (storedToken != null) {
            // Only the token strings are compared. For example, stored "abc" and new "abc" proceed
            // to save, which rewrites the stored token with the new object, while stored "abc" and
            // new "abd" are rejected.
            if (!storedToken.getToken().equals(authenticationToken.getToken())) {
                return notifyError(AuthenticationTokenAccessError.CODE_TOKENS_DONT_MATCH, "Update failed");
            }
        }

        // The save job's result, success or failure, is returned unchanged.
        return saveAuthenticationTokenJob.saveAuthenticationToken(authenticationToken);
    }

    @Nonnull
    private JobResult<Void> notifyError(Integer code, String developerMessage) {
        // This error has no cause, unlike notifyUnexpectedError, because the mismatch is detected
        // here and not passed up from another job.
        Error error = new AuthenticationTokenAccessError(code, developerMessage);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(Error error) {
        Error authenticationTokenAccessError = new AuthenticationTokenAccessError(
            AuthenticationTokenAccessError.CODE_UNEXPECTED_ERROR,
            "Unexpected error",
            error
        );
        return new JobResult<>(null, authenticationTokenAccessError);
    }

    public static class Factory {
        @Nonnull
        private final GetAuthenticationTokenJob getAuthenticationTokenJob;
        @Nonnull
        private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;

        public Factory(
            @Nonnull GetAuthenticationTokenJob getAuthenticationTokenJob,
            @Nonnull SaveAuthenticationTokenJob saveAuthenticationTokenJob
        ) {
            this.getAuthenticationTokenJob = getAuthenticationTokenJob;
            this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
        }

        /**
         * Each call builds a new job for the given token, reusing the factory's get and save job
         * instances.
         */
        public UpdateAuthenticationTokenJob create(@Nonnull AuthenticationToken authenticationToken) {
            return new UpdateAuthenticationTokenJob(
                getAuthenticationTokenJob,
                saveAuthenticationTokenJob,
                authenticationToken
            );
        }
    }
}
