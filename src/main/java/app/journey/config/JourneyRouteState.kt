package app.journey.config

import analytics.TrackedScreen

/** The journey module's screens, as reported to the analytics listener. */
enum class JourneyRouteState : TrackedScreen { JOURNEYS, AUTO_COMPLETION, PREFERENCES, ROADMAP, GUIDANCE, BOTTOM_SHEET, RIDESHARING_OFFERS }
