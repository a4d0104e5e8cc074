package app.autocompletion

/**
 * A row of `auto_completion_history` (journey search history); lat and lon may be null.
 */
data class AutoCompletionEntity(
    val uid: Long?,
    val id: String,
    val address: String,
    val coverage: String,
    val lat: Double?,
    val lon: Double?,
    val osmRegionId: String,
    val name: String,
    val type: String,
)
