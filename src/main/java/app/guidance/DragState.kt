package app.guidance

/** What a touch on the guidance pager drags: nothing yet, the map, the bottom card or the pager. */
enum class DragState { NONE, MAP, CARD_SCROLL, PAGER_SCROLL }
