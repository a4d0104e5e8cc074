package journey.request

/** The kind of place an auto-completion item stands for; MY_POSITION is the user's location. */
enum class JourneyRequest { ADDRESS, POI, STOP_AREA, STOP_POINT, MY_POSITION }
