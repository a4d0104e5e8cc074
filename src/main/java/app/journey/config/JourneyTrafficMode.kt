package app.journey.config

/** The traffic features of the journey configuration. */
data class JourneyTrafficMode(val alertSubscription: JourneyTrafficAlertSubscription?)
