package app.journey.config

/** How a street network section is travelled. */
enum class StreetNetworkMode { BIKE, BSS, CAR, CAR_NO_PARK, CROW_FLY, RIDESHARING, TAXI, WALKING, UNKNOWN }
