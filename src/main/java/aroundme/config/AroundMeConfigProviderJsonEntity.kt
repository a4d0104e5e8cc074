/*
 * Serializable record of iconRes, providerId and typeId strings, all required.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigProviderJsonEntity(
    val iconRes: String,
    val providerId: String,
    val typeId: String,
)
