package traffic.config

import landador.io.SelectionEvent

/** What the line search and the alert schedule report taps on. */
enum class ElementName : SelectionEvent { BACK, ALL_TIME, APPLY, ADD, SELECT_ANOTHER_LINE, BACK_TO_DISRUPTIONS, LINE }
