package app.autocompletion

/**
 * A row of `journey_history`: a journey searched from one place to another.
 */
data class JourneyEntity(
    val uid: Long?,
    val historyId: String,
    val fromLabel: String,
    val fromId: String,
    val toLabel: String,
    val toId: String,
    val coverage: String,
)
