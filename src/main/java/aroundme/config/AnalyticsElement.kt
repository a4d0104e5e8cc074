package aroundme.config

import landador.io.SelectionEvent

/** The element of a screen that an analytics event is about. */
enum class AnalyticsElement : SelectionEvent {
    BACK,
    BOOKMARK_PLACE,
    BOOKMARK_SHORTCUT,
    BOOKMARK_STATION,
    FAVORITE_BSS_STATION,
    FAVORITE_JOURNEY,
    FAVORITE_STATION,
    FAVORITE_TABS,
    FILTERS,
    GO_TO,
    SELECT_DESELECT_ALL,
    GO_FROM,
    HISTORY,
    JOURNEY_SHORTCUT,
    LINE,
    LOCATION,
    MAP_MARKER,
    MAP_TYPE,
    MY_POSITION,
    RESULT,
    SCHEDULE_SHORTCUT,
    SEARCH,
    USER_LOCATION,
}
