package app.guidance

/** What the guidance map follows: the current step, or the device position. */
enum class MapMode { ON_STEP, ON_MY_POSITION }
