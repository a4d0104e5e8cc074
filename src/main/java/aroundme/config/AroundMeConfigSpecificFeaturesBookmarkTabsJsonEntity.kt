/*
 * Serializable bookmark tab settings with three optional entries, bss, journeys and stations, each
 * of which decodes to null when its JSON key is missing.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigSpecificFeaturesBookmarkTabsJsonEntity(
        val bss: AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity? = null,
        val journeys: AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity? = null,
        val stations: AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity? = null
)
