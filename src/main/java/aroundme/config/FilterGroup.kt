package aroundme.config

/** Where a point-of-interest subcategory is offered as a filter (kept by name in the database). */
enum class FilterGroup {
    QUICK_FILTER_FREE_FLOATING,
    QUICK_FILTER_POI,
    STANDARD,
}
