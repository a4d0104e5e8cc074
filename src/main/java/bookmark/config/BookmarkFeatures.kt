/*
 * Feature switches: two required flags plus optional next-departures, park-availability and tabs
 * settings.
 */
package bookmark.config

data class BookmarkFeatures(
    val goFromGoTo: Boolean,
    val nextDepartures: BookmarkNextDepartures?,
    val parkAvailability: BookmarkParkAvailability?,
    val scheduleMode: Boolean,
    val tabs: BookmarkTabs?,
)
