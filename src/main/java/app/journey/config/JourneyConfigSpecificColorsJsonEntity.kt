/*
 * Holds seven values decoded with kotlinx.serialization: four strings that default to empty and
 * three optional nested entities that default to null, so absent keys still decode.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificColorsJsonEntity(
    val primary: String = "",
    val secondary: String = "",
    val tertiary: String = "",
    val origin: JourneyConfigSpecificColorsOriginJsonEntity? = null,
    val destination: ColorsDestinationJsonEntity? = null,
    val map: JourneyConfigSpecificColorsMapJsonEntity? = null,
    val entranceExit: String = "",
)
