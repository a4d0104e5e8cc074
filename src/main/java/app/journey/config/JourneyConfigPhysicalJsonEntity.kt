/*
 * Serializable pair of a required id and an optional name_res, defaulting to "".
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigPhysicalJsonEntity(
    val id: String,
    @SerialName("name_res") val nameRes: String = ""
)
