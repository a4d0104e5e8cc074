package app.journey.config

/** The sort preference of a journeys request. */
enum class PreferenceMode { INDIFFERENT, NONE }
