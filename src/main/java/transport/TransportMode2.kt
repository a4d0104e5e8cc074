package transport

/**
 * Type of a journey section as the API names it (`public_transport`, `street_network`, ...).
 * The constants stand in the order JourneyViewModel maps them to a MobilityType by ordinal; an
 * unknown type is NONE.
 */
enum class TransportMode2 {
    ALIGHTING, BOARDING, BSS_PUT_BACK, BSS_RENT, CROW_FLY, LANDING, LEAVE_PARKING, NONE,
    ON_DEMAND_TRANSPORT, PARK, PUBLIC_TRANSPORT, RIDESHARING, STREET_NETWORK, STAY_IN, TRANSFER,
    WAITING;

    companion object {
        @JvmStatic
        fun fromType(type: String?): TransportMode2 = entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: NONE
    }
}
