package com.belsavik.justride.sdk.platform.storage;

/** Moves the SDK's stored files into its own folder. */
public interface MigrateToJustrideFolderJob {
    void migrate() throws FileStorageException;
}
