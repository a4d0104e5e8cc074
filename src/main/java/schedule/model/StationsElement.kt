package schedule.model

import landador.io.SelectionEvent

/** The element of the stations screen that an analytics event names. */
enum class StationsElement : SelectionEvent { STATIONS_LIST }
