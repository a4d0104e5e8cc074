package ui.transport

/**
 * The kinds of favorite points of interest: bike-share stations and car parks show an
 * availability, other points of interest none.
 */
enum class PoiType {
    BSS,
    CAR_PARK,
    OTHER,
}
