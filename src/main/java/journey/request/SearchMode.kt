package journey.request

/** What an autocompletion response lists: the history (empty query) or search results. */
enum class SearchMode { HISTORY, RESULTS }
