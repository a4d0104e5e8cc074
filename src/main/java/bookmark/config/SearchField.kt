package bookmark.config

import landador.io.SelectionEvent

/** The parts of the address search screen that analytics events name. */
enum class SearchField : SelectionEvent { NAME, SEARCH, BACK, APPLY }
