/*
 * Pairs an enabled flag with optional transport sections for a bookmark tab.
 */
package bookmark.config

data class BookmarkTransportsTab(
    val enabled: Boolean,
    val sections: BookmarkTabTransportsSections?
) {
    override fun toString(): String = "BookmarkTabTransports(enabled=$enabled, sections=$sections)"
}
