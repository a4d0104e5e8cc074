/*
 * Reads the stored authentication token from encrypted file storage and parses it from UTF-8 JSON
 * into an AuthenticationToken, returning it in a JobResult. Storage failures and JSON parse errors
 * both become an AuthenticationTokenAccessError with CODE_READ_FAILED that carries the underlying
 * error as its cause. When storage returns no bytes, the result has neither a value nor an error,
 * so callers must read a null success as "no token stored" and not as a failure.
 */
package com.belsavik.justride.sdk.jobs.authentication.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetAuthenticationTokenJob {

    /**
     * Combined with Folder.getAuthenticationFolderName() to locate the token file in encrypted
     * storage.
     */
    public static final String AUTHENTICATION_TOKEN_FILE_NAME = "AuthenticationToken.txt";

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetAuthenticationTokenJob(
        @Nonnull PlatformEncryptedFileStorage platformEncryptedFileStorage,
        @Nonnull JsonConverter jsonConverter
    ) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<AuthenticationToken> execute() {
        Result result = platformEncryptedFileStorage.getFileContents(
            Folder.getAuthenticationFolderName(),
            AUTHENTICATION_TOKEN_FILE_NAME
        );

        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }

        // The cast assumes a successful storage Result carries the raw file bytes as a byte array.
        byte[] fileContents = (byte[]) result.getSuccess();
        if (fileContents == null) {
            // No stored token: both fields are null, which UpdateAuthenticationTokenJob treats as
            // permission to save a first token.
            return new JobResult<>(null, null);
        }

        String json = new String(fileContents, StandardCharsets.UTF_8);
        try {
            AuthenticationToken authenticationToken = jsonConverter.convert(json, AuthenticationToken.class);

            return new JobResult<>(authenticationToken, null);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<AuthenticationToken> notifyError(Error error) {
        // Every read problem shares one code, so callers tell storage and parse failures apart
        // only through the wrapped cause.
        Error authenticationTokenAccessError = new AuthenticationTokenAccessError(
            AuthenticationTokenAccessError.CODE_READ_FAILED,
            "Read failed",
            error
        );
        return new JobResult<>(null, authenticationTokenAccessError);
    }
}
