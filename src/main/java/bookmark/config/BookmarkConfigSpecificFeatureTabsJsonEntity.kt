/*
 * Serializable set of feature tabs (transports, a journeys flag and addresses), each defaulting to
 * null, so a missing key yields null rather than a decoding error.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureTabsJsonEntity")
data class BookmarkConfigSpecificFeatureTabsJsonEntity(
    val transports: BookmarkConfigSpecificFeatureTabsTransportsJsonEntity? = null,
    val journeys: Boolean? = null,
    val addresses: BookmarkConfigSpecificFeatureTabsAddressesJsonEntity? = null,
)
