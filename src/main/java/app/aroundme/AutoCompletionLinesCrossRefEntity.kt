/*
 * Links one auto completion id to one line id, forming many-to-many pairs.
 */
package app.aroundme

data class AutoCompletionLinesCrossRefEntity(
    val autoCompletionEntityId: String,
    val lineEntityId: String,
)
