package app.journey.config

/** The extra point-of-interest details a journeys request asks for. */
enum class AddPoiInfo { BSS_STANDS, CAR_PARK, NONE }
