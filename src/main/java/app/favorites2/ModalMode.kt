package app.favorites2

/**
 * What the favorite item sheet is opened on: a station or place, a journey, an address, or a
 * journey search that found nothing.
 */
enum class ModalMode {
    TRANSPORTS_PLACES,
    JOURNEYS,
    ADDRESSES,
    NO_JOURNEY_FOUND,
}
