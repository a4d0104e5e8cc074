package schedule.model

import landador.io.SelectionEvent

/** Elements of the schedule screens that analytics events name. */
enum class AnalyticsCategory : SelectionEvent {
    BACK, SEARCH, FAVORITE_LIST, HISTORY_MENU, LINES_LIST, NETWORKS_FILTER, RESULTS_LIST, TRANSPORT_CATEGORIES,
    BOOKMARK, DIRECTION, FAVORITE_STATION, GO_FROM, GO_TO, HISTORY, LINE, LINE_EXPAND, NETWORK, RESULT, STATION,
    CLOSE, DIRECTION_SELECTOR, HOUR, HOUR_LIST, TIMETABLE
}
