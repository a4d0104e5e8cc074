package app.departures

/** Kind of a schedule search result: a line or a station (stop area). */
enum class SearchResultType {
    LINE,
    STOP_AREA
}
