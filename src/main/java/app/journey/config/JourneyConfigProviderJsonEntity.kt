/*
 * Provider identifiers and resource names as strings, each defaulting to empty.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigProviderJsonEntity(
    val iconRes: String = "",
    val nameRes: String = "",
    val providerId: String = "",
    val typeId: String = ""
)
