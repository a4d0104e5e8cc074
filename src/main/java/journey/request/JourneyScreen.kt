package journey.request

/** The journey screens whose title the configuration gives. */
enum class JourneyScreen { JOURNEYS, ROADMAP }
