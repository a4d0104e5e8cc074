package app.journey.model

/** The rows of speed choices of the journey preferences. */
enum class PreferenceOptionGroup { WALKING, CYCLING }
