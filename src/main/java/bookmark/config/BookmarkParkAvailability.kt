/*
 * Holds a frequency value and an optional display setting for park availability.
 */
package bookmark.config

public data class BookmarkParkAvailability(
    public val frequency: Int,
    public val display: BookmarkParkAvailabilityDisplay?,
)
