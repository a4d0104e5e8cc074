package app.schedule

/** What a page of the lines pager shows: its content, a loading indicator or an error message. */
enum class PagerState { SHOW, LOADING, ERROR }
