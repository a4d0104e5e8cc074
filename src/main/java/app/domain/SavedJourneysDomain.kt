package app.domain

/**
 * History and favorites are separate lists.
 */
data class SavedJourneysDomain(
    val history: List<HistoryJourneyDomain>,
    val favorites: List<FavoriteJourneyDomain>
)
