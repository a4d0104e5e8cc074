package journey.request

/** The kind of an auto-completion suggestion. */
enum class AutoCompletionType { MY_POSITION, ADDRESS, STATION, POI, LINE }
