package schedule.model

import landador.io.SelectionEvent

/** Elements of the schedule screens that analytics events name. */
enum class AnalyticsCategory : SelectionEvent { BACK, SEARCH }
