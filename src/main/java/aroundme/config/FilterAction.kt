package aroundme.config

import landador.io.SelectionEvent

/** What the filters screen reports taps on: a filter row and its buttons. */
enum class FilterAction : SelectionEvent { FILTER, RESET, APPLY, BACK }
