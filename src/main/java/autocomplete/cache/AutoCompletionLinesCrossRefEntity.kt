/*
 * Links an autocompletion entry id to a line id; loadLines joins through it.
 */
package autocomplete.cache

data class AutoCompletionLinesCrossRefEntity(
    val autoCompletionEntityId: Int,
    val lineEntityId: String
)
