/*
 * Holds an enabled flag and optional section settings that may be null.
 */
package bookmark.config

data class BookmarkTabAddresses(
    val enabled: Boolean,
    val sections: BookmarkTabAddressesSections?,
)
