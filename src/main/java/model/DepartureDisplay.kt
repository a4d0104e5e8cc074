package model

/**
 * The next departures of one direction at a favorite station: the direction's name, the time of
 * the answer, the passage times (the API's date-time text) and whether any of them is real time.
 */
data class DepartureDisplay(
    val direction: String,
    val currentDateTime: String,
    val passages: List<String>,
    val isLiveTime: Boolean
)
