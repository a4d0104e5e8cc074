package traffic.config

import landador.io.SelectionEvent

/** What the network filters screen reports taps on. */
enum class FilterAction : SelectionEvent { CLOSE, APPLY }
