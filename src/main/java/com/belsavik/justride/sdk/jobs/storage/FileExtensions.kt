/*
 * Deletes plain files directly in a directory modified before a timestamp; subdirectories and
 * their contents stay.
 */
package com.belsavik.justride.sdk.jobs.storage

import java.io.File

fun File.deleteFilesOlderThan(
    timestamp: Long
) {
    val filteredFiles: MutableList<File> = mutableListOf()
    listFiles()?.forEach {
        if (it.lastModified() < timestamp && it.isFile) {
            filteredFiles.add(it)
        }
    }
    filteredFiles.forEach {
        it.delete()
    }
}
