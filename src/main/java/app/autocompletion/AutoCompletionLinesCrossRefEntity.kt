package app.autocompletion

/**
 * A row of `auto_completion_line_history`: one line of a history entry.
 */
data class AutoCompletionLinesCrossRefEntity(
    val landadorAutoCompletionId: String,
    val landadorLineId: String,
    val coverage: String,
)
