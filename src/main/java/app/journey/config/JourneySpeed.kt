package app.journey.config

/** The speed features of the journey configuration. */
data class JourneySpeed(val cycling: JourneyCyclingSpeed?)
