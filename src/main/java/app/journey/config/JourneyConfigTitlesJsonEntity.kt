/*
 * Wraps one optional titles entity read from the key journey, which is null when that key is
 * absent.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigTitlesJsonEntity(
    @SerialName("journey") val specificTitles: TitlesJsonEntity? = null,
)
