/*
 * Runs a storage migration on a background thread and lets a caller block until it finishes,
 * turning any failure into a FileStorageException. startAsyncMigration must be called before
 * waitForMigrationToFinish, or the wait never returns.
 */
package com.belsavik.justride.sdk.jobs

import com.belsavik.justride.sdk.platform.storage.FileStorageException
import com.belsavik.justride.sdk.platform.storage.MigrateToJustrideFolderJob

import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

class FileStorageMigrationExecutor(
    private val migrateToJustrideFolderJob: MigrateToJustrideFolderJob
) {
    /**
     * The task returns the caught exception instead of throwing it, so a null result means
     * success.
     */
    private val migrationFutureTask: FutureTask<FileStorageException?> = FutureTask {
        try {
            migrateToJustrideFolderJob.migrate()
            null
        } catch (e: FileStorageException) {
            e
        }
    }

    fun startAsyncMigration() {
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute(migrationFutureTask)
    }

    @Throws(FileStorageException::class)
    fun waitForMigrationToFinish() {
        try {
            migrationFutureTask.get()?.let {
                throw it
            }
        } catch (e: Exception) {
            throw FileStorageException("Failed storage migration", e)
        }
    }
}
