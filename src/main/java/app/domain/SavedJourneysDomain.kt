package app.domain

/**
 * History and favorites are separate lists holding the same item type.
 */
data class SavedJourneysDomain(
    val history: List<HistoryItemAPI>,
    val favorites: List<HistoryItemAPI>
)
