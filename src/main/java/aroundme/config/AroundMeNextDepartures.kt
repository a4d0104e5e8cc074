package aroundme.config

/** Next departures feature: seconds between two fetches. */
data class AroundMeNextDepartures(val duration: Int)
