/*
 * Holds whether the addresses tab is enabled, with optional section settings.
 */
package bookmark.config

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigSpecificFeatureTabsAddressesJsonEntity(
    val enabled: Boolean,
    val sections: BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity? = null,
)
