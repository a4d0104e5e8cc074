package app.domain

/** How a line's code badge is drawn: filled with its colour, outlined, or without a badge. */
enum class LineCodeMode { NONE, SOLID, STROKE }
