package aroundme.config

/** The screen an analytics event comes from. */
enum class AnalyticsScreen {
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
