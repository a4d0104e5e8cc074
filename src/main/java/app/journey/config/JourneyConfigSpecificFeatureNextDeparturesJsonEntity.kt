/*
 * Serializable holder of three optional next-departure settings (guidance, journeys, roadmap),
 * each read and written through NextDepartureJsonEntitySerializer and null when absent.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureNextDeparturesJsonEntity (
    @Serializable(with = NextDepartureJsonEntitySerializer::class) val guidance: NextDeparturesJsonEntity? = null,
    @Serializable(with = NextDepartureJsonEntitySerializer::class) val journeys: NextDeparturesJsonEntity? = null,
    @Serializable(with = NextDepartureJsonEntitySerializer::class) val roadmap: NextDeparturesJsonEntity? = null
)
