package schedule

import landador.io.SelectionEvent

/** The schedule search screen's elements that analytics events name. */
enum class UiSource : SelectionEvent { HISTORY_MENU, RESULTS_LIST }
