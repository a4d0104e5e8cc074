/*
 * Describes a selectable transport category with resource ids, separate mode sets per journey
 * part, and an optional park mode.
 */
package app.journey.config

data class JourneyTransportCategory(
    val iconRes: Int,
    val nameRes: Int,
    val isSelected: Boolean,
    val physicalModes: Set<String>,
    val firstSectionModes: Set<String>,
    val lastSectionModes: Set<String>,
    val directPathModes: Set<String>,
    val addPoiInfos: Set<String>,
    val parkMode: ParkMode?,
)
