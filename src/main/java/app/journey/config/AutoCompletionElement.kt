package app.journey.config

import landador.io.SelectionEvent

/** The auto-completion elements that journey analytics events name. */
enum class AutoCompletionElement : SelectionEvent { LIST }
