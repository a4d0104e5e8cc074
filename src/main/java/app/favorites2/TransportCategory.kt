package app.favorites2

/**
 * The tabs of the favorites screen: saved stations and POIs, journeys, and addresses.
 */
enum class TransportCategory {
    TRANSPORTS,
    JOURNEYS,
    ADDRESSES,
}
