/*
 * Holds whether a schedule bookmark is enabled and its optional display settings.
 */
package schedule.model

data class ScheduleBookmark (
    val enabled: Boolean,
    val display: ScheduleBookmarkDisplay?
)
