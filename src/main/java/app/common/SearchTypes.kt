package app.common

/** The app's feature modules, as analytics events and transit requests name them. */
enum class SearchTypes {
    AROUND_ME,
    BOOKMARK,
    JOURNEY,
    SCHEDULE,
    TRAFFIC,
}
