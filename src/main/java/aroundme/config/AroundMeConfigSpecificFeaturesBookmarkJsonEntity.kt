/*
 * Decodes from JSON a required enabled flag and an optional tabs entity.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * tabs becomes null when its key is absent, while a missing enabled key fails decoding.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeaturesBookmarkJsonEntity")
data class AroundMeConfigSpecificFeaturesBookmarkJsonEntity (
    val enabled:   Boolean,
    val tabs:      AroundMeConfigSpecificFeaturesBookmarkTabsJsonEntity? = null
)
