package aroundme.config

import kotlinx.serialization.Serializable

/** Next departures feature: how often, in seconds, they are fetched again. */
@Serializable
data class AroundMeConfigSpecificFeatureNextDeparturesJsonEntity(
    val frequency: Int,
)
