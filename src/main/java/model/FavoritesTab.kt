package model

/** The tab the favorites screen opens on; it travels as an Intent extra. */
enum class FavoritesTab {
    TRANSPORTS,
    JOURNEYS,
    ADDRESSES,
}
