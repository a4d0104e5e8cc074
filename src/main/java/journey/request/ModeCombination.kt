package journey.request

/** The mode mix of a bike or car journey. */
enum class ModeCombination {
    NONE, PERSONAL_BIKE, BIKE_RENTAL, PERSONAL_BIKE_PUBLIC_TRANSPORT, BIKE_RENTAL_PUBLIC_TRANSPORT, CAR_PUBLIC_TRANSPORT
}
