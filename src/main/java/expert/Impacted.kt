/*
 * Serializable impact holding a nullable PtObject, impacted stops, and two ImpactedSection values,
 * one of them for rail.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Impacted(

    val ptObject: PtObject? = null,

    val impactedStops: List<ImpactedStop> = emptyList(),

    val impactedSection: ImpactedSection? = null,
    val impactedRailSection: ImpactedSection? = null
)
