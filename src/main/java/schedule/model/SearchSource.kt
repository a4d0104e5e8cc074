package schedule.model

import landador.io.SelectionEvent

/** The lines screen's elements that analytics events name. */
enum class SearchSource : SelectionEvent { BACK, FAVORITE_LIST, LINES_LIST, NETWORKS_FILTER, SEARCH, TRANSPORT_CATEGORIES }
