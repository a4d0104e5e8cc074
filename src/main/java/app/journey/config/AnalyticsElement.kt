package app.journey.config

import landador.io.SelectionEvent

/** The elements that journey analytics events name. */
enum class AnalyticsElement : SelectionEvent {
    BOOKMARK_PLACE, BOOKMARK_SHORTCUT, BOOKMARK_STATION, CARDS, FAVORITE_BSS_STATION, FAVORITE_JOURNEY, FAVORITE_STATION,
    FAVORITE_TABS, FILTERS, GO_FROM, HISTORY, JOURNEY_SHORTCUT, LINE, LOCATION, MAP_MARKER, MAP_TYPE, MY_POSITION,
    SCHEDULE_SHORTCUT, SEARCH, USER_LOCATION
}
