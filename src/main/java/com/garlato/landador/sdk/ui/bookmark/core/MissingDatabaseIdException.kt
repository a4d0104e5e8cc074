/*
 * Unchecked exception with a fixed message about a missing databaseId.
 */
package com.garlato.landador.sdk.ui.bookmark.core

internal class MissingDatabaseIdException : RuntimeException("Cannot update favorite item. databaseId is missing.")
