package app.journey.config

/** The screens that journey analytics events name. */
enum class AnalyticsScreen { JOURNEYS, AUTO_COMPLETION, PREFERENCES, ROADMAP, RIDESHARING_OFFERS, MAP, SEARCH, FILTERS, SUBSCRIPTION_SCHEDULE }
