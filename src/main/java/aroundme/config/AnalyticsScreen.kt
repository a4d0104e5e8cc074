package aroundme.config

import analytics.TrackedScreen

/** The screen an analytics event comes from. */
enum class AnalyticsScreen : TrackedScreen {
    AUTO_COMPLETION,
    FILTERS,
    JOURNEYS,
    MAP,
    PREFERENCES,
    RIDESHARING_OFFERS,
    ROADMAP,
    SEARCH,
    SUBSCRIPTION_SCHEDULE,
}
