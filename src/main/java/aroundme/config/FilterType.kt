package aroundme.config

/**
 * The around-me screen a request comes from: the map, its filters, or the search.
 */
enum class FilterType {
    MAP,
    FILTERS,
    SEARCH,
}
