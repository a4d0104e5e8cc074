package app.helpers

/** The colour as the "#RRGGBB" text that the bookmark and alert requests carry. */
fun Int.formatHexColor(): String = String.format("#%06X", 0xFFFFFF and this)

/** The colour as the "RRGGBB" text of the transit API's lines (no "#", alpha dropped). */
fun Int.formatHexDigits(): String = String.format("%06X", 0xFFFFFF and this)
