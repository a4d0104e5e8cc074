package app.aroundme.map

/** What the around-me sheet shows: the whole map, or the details of the marker tapped. */
enum class MapDisplayMode {
    ALL,
    DETAILS,
}
