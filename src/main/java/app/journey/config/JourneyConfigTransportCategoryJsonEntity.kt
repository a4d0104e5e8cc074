package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * modules has no default, so decoding fails when it is absent. The List<String> fields can only
 * hold empty lists.
 */
@Serializable
data class JourneyConfigTransportCategoryJsonEntity(
        val modules: List<String>,
        val iconRes: String = "",
        val nameRes: String = "",
        @SerialName("selected") val isSelected: Boolean = false,
        val parkMode: String? = null,
        val modes: List<String>? = null,
        val directPathModes: List<String>? = null,
        val firstSectionModes: List<String>? = null,
        val lastSectionModes: List<String>? = null,
        val addPoiInfos: List<String>? = null
)
