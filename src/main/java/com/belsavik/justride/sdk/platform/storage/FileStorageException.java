package com.belsavik.justride.sdk.platform.storage;

/** The SDK's file storage failed. */
public class FileStorageException extends Exception {

    public FileStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
