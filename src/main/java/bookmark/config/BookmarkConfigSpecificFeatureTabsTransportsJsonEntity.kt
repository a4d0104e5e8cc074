/*
 * Holds whether the transports tab is enabled, with optional section settings that default to
 * null.
 */
package bookmark.config

import kotlinx.serialization.Serializable

@Serializable
public data class BookmarkConfigSpecificFeatureTabsTransportsJsonEntity(
    public val enabled: Boolean,
    public val sections: BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity? = null,
)
