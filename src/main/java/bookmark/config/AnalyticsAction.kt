package bookmark.config

import landador.io.SelectionEvent

/** The favorites screen's header buttons, list and tabs that analytics events name. */
enum class AnalyticsAction : SelectionEvent { BACK, ADD_ADDRESS, FAVORITES_LIST, TRANSPORTS_TAB, JOURNEYS_TAB, ADDRESSES_TAB }
