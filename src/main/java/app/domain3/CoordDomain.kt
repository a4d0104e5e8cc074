/*
 * A latitude and longitude pair, serialized under a fixed SerialName that does not depend on this
 * Kotlin package.
 */
package app.domain3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.schedule.domain.CoordDomain")
data class CoordDomain(
    val lat: Double,
    val lon: Double
)
