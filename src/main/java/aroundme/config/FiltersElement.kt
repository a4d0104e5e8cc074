package aroundme.config

import landador.io.SelectionEvent

/** The filters screen's list, which reports its scrolls. */
enum class FiltersElement : SelectionEvent { FILTERS_LIST }
