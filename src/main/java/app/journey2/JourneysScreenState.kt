package app.journey2

/** What the journeys screen shows: the saved journeys, the auto-completion or the results. */
enum class JourneysScreenState { SAVED_JOURNEYS, AUTO_COMPLETION, JOURNEYS }
