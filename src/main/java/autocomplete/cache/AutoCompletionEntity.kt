/*
 * Stored autocompletion entry with coverage and type; uid may be null.
 */
package autocomplete.cache

data class AutoCompletionEntity(
    val uid: Int?,
    val coverage: String,
    val type: String
)
