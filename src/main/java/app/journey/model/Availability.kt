package app.journey.model

/**
 * Free places (or bikes) of a car park or bike-sharing station on a roadmap or guidance card.
 * An available count of -1 or less means the count is unknown; percentage is the share of free
 * places that picks the badge colour.
 */
data class Availability(val available: Int, val percentage: Int)
