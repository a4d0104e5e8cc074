package expert

import kotlinx.serialization.Serializable

/** The stretch of a line between two objects that a disruption impacts. */
@Serializable
data class ImpactedSection(
    val from: PtObject? = null,
    val to: PtObject? = null,
    val routes: List<Route> = emptyList()
)
