package bookmark.config

/**
 * The bookmark module's screens, as its analytics events name them.
 */
enum class AnalyticsPage {
    FAVORITES,
    SEARCH_ADDRESS,
}
