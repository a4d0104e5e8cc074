package app.favorites2

/** How a favorite opens the journey planner: from it, to it, or between both ends of a saved journey. */
enum class JourneysMode { GO_FROM, GO_TO, JOURNEYS }
