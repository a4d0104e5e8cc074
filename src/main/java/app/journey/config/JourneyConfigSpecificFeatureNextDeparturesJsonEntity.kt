package app.journey.config

import kotlinx.serialization.Serializable

/**
 * All three screens are optional, so a missing key leaves that screen's settings null.
 */
@Serializable
data class JourneyConfigSpecificFeatureNextDeparturesJsonEntity (
    val guidance: NextDeparturesJsonEntity? = null,
    val journeys: NextDeparturesJsonEntity? = null,
    val roadmap: NextDeparturesJsonEntity? = null
)
