package app.journey.config

/** The journey module's screens, as reported to the analytics listener. */
enum class JourneyRouteState { JOURNEYS, AUTO_COMPLETION, PREFERENCES, ROADMAP, GUIDANCE, BOTTOM_SHEET, RIDESHARING_OFFERS }
