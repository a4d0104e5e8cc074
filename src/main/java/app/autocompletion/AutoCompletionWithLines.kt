package app.autocompletion

/** A journey-search history entry with the lines linked to it through `auto_completion_line_history`. */
data class AutoCompletionWithLines(
    val autoCompletion: AutoCompletionEntity,
    val lines: List<LineEntity>
)
