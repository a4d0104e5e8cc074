package app.journey.config

import landador.io.SelectionEvent

/** The roadmap elements that journey analytics events name. */
enum class RoadmapItem : SelectionEvent {
    BACK, BLOCKING_DISRUPTIONS, EXTERNAL_NAVIGATION, GO, BOOKMARK, BOTTOM_SHEET, CENTER, CHART, DISRUPTIONS, MY_POSITION, NOTES,
    RIDESHARING_BOOKING, STATIONS
}
