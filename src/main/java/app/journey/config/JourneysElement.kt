package app.journey.config

import landador.io.SelectionEvent

/** The journeys screen elements that journey analytics events name. */
enum class JourneysElement : SelectionEvent { LIST }
