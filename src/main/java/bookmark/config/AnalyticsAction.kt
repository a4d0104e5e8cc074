package bookmark.config

import landador.io.SelectionEvent

/** The favorites screen's header buttons that analytics events name. */
enum class AnalyticsAction : SelectionEvent { BACK, ADD_ADDRESS }
