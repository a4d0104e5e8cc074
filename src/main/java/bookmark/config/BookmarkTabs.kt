/*
 * Groups the transports, journeys and addresses tab settings in one value.
 */
package bookmark.config

data class BookmarkTabs(
    val transports: BookmarkTransportsTab?,
    val journeys: Boolean,
    val addresses: BookmarkTabAddresses?
)
