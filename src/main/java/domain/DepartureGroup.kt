package domain

/** The departures of one direction of a line at a station, as the transit API gives them. */
data class DepartureGroup(val label: String, val dateTime: String, val passages: List<DeparturePassage>)

/** One passage: its date-time text, and whether it is real time (null when the API does not say). */
data class DeparturePassage(val dateTime: String, val isRealTime: Boolean?)
