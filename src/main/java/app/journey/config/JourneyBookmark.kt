/*
 * Holds whether bookmarking is enabled and its optional display settings.
 */
package app.journey.config

data class JourneyBookmark(
    val enabled: Boolean,
    val display: JourneyBookmarkDisplay?,
)
