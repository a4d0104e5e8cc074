package app.journey.config

import kotlinx.serialization.Serializable

/**
 * modules has no default, so decoding fails when it is absent. The List<Nothing> fields can only
 * hold empty lists.
 */
@Serializable
data class JourneyConfigTransportCategoryJsonEntity(
        val modules: List<Nothing>,
        val iconRes: String = "",
        val nameRes: String = "",
        val isSelected: Boolean = false,
        val parkMode: String? = null,
        val modes: List<Nothing>? = null,
        val directPathModes: List<Nothing>? = null,
        val firstSectionModes: List<Nothing>? = null,
        val lastSectionModes: List<Nothing>? = null,
        val addPoiInfos: List<Nothing>? = null
)
