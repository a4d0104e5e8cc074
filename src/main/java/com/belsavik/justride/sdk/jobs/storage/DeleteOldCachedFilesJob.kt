package com.belsavik.justride.sdk.jobs.storage

import com.belsavik.justride.sdk.jobs.JobResult

import java.io.File

/**
 * Job class to delete files in the cache directory that are older than one day.
 */
class DeleteOldCachedFilesJob(
    private val cacheDirectory: File
) {
    fun deleteOldCachedFiles(): JobResult<Void?> {
        cacheDirectory.deleteFilesOlderThan(System.currentTimeMillis() - 86400000L)

        return JobResult(null, null)
    }
}
