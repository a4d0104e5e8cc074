package list

/**
 * The state of a page of the disruptions pager: loading, empty, failed, or showing its data.
 */
enum class LoadState {
    LOADING,
    EMPTY_STATE,
    ERROR_STATE,
    DATA,
}
