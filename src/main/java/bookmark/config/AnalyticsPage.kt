package bookmark.config

import analytics.TrackedScreen

/**
 * The bookmark module's screens, as its analytics events name them.
 */
enum class AnalyticsPage : TrackedScreen {
    FAVORITES,
    SEARCH_ADDRESS,
}
