/*
 * Serialises an AuthenticationToken to JSON through the JsonConverter, encodes the text as UTF-8
 * and passes the bytes to PlatformEncryptedFileStorage under the authentication folder. It uses
 * the file name that GetAuthenticationTokenJob declares, so both jobs address the same file. Each
 * outcome comes back as a JobResult with no value: a clean write sets no error, while a storage
 * failure or a thrown exception becomes an AuthenticationTokenAccessError with CODE_WRITE_FAILED.
 */
package com.belsavik.justride.sdk.jobs.authentication.save;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

/** Stores the account's authentication token, where GetAuthenticationTokenJob reads it. */
public class SaveAuthenticationTokenJob {
    private final PlatformEncryptedFileStorage storage;
    private final JsonConverter jsonConverter;

    public SaveAuthenticationTokenJob(PlatformEncryptedFileStorage storage, JsonConverter jsonConverter) {
        this.storage = storage;
        this.jsonConverter = jsonConverter;
    }

    public JobResult<Void> saveAuthenticationToken(AuthenticationToken token) {
        try {
            byte[] json = jsonConverter.convertModelToJSONObject(token).toString().getBytes(StandardCharsets.UTF_8);
            Result result = storage.saveFileContents(Folder.getAuthenticationFolderName(),
                    GetAuthenticationTokenJob.AUTHENTICATION_TOKEN_FILE_NAME, json);
            if (!result.hasFailed()) return new JobResult<>(null, null);
            // The storage Error is kept as the cause, so its message survives under the generic
            // write error.
            return new JobResult<>(null, new AuthenticationTokenAccessError(AuthenticationTokenAccessError.CODE_WRITE_FAILED,
                    "Write failed", result.getFailure()));
        } catch (Exception e) {
            // Exceptions from conversion, encoding or storage land here, and only their message is
            // passed on.
            return new JobResult<>(null, new AuthenticationTokenAccessError(AuthenticationTokenAccessError.CODE_WRITE_FAILED, e.getMessage()));
        }
    }
}
