package journey.request

/** The result tabs of a journey search, in tab order (callers match on the ordinal). */
enum class JourneyType { TRANSPORTS, WALK, BIKE, CAR, RIDESHARING }
