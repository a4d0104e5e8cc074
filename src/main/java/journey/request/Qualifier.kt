package journey.request

/** Kind of a journey section, from its type or else its mode (JourneyHelper.parseTransportType). */
enum class Qualifier {
    BSS_PUT_BACK, BSS_RENT, CROW_FLY, ON_DEMAND_TRANSPORT, PARK, PUBLIC_TRANSPORT, RIDESHARING, TRANSFER, WAITING,
    BIKE, BSS, CAR, CAR_NO_PARK, TAXI, WALKING, NONE
}
