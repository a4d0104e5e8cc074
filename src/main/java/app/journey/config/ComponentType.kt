package app.journey.config

import landador.io.SelectionEvent

/** The ridesharing offers' components that journey analytics events name. */
enum class ComponentType : SelectionEvent { BACK, LIST }
