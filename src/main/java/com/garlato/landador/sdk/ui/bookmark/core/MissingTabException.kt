/*
 * Unchecked exception with a fixed message requiring at least one tab.
 */
package com.garlato.landador.sdk.ui.bookmark.core

internal class MissingTabException : RuntimeException("At least one tab should be added in bookmark configuration.")
