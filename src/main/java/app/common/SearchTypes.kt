package app.common

/**
 * The module an analytics event or an API request comes from.
 */
enum class SearchTypes {
    AROUND_ME,
    JOURNEY,
    SCHEDULE,
    TRAFFIC,
    BOOKMARK,
}

/** The callers' other name for the module type. */
typealias SearchType = SearchTypes
