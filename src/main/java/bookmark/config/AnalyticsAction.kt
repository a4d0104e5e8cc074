package bookmark.config

import landador.io.SelectionEvent

/** The favorites screen's header buttons and list that analytics events name. */
enum class AnalyticsAction : SelectionEvent { BACK, ADD_ADDRESS, FAVORITES_LIST }
