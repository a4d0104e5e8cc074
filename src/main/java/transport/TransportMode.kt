package transport

/** Mode of a journey section, as the section models and the profile's mode names give it. */
enum class TransportMode {
    ALIGHTING, BOARDING, BSS_PUT_BACK, BSS_RENT, CAR, CROW_FLY, LANDING, LEAVE_PARKING,
    ON_DEMAND_TRANSPORT, PARK, PUBLIC_TRANSPORT, RIDESHARING, STAY_IN, STREET_NETWORK, TRANSFER,
    WAITING, WALKING, NONE, BIKE, BSS, TAXI;

    /** Whether the section rides a public (or on-demand) transport line. */
    fun isPublicTransport(): Boolean = this == PUBLIC_TRANSPORT || this == ON_DEMAND_TRANSPORT

    companion object {
        /** The mode of a name (any case, as the sections give it); an unknown name is NONE. */
        @JvmStatic
        fun fromName(name: String): TransportMode = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
