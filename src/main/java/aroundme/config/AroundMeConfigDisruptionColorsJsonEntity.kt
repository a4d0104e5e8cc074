/*
 * Holds three strings decoded by kotlinx.serialization, reading the JSON key non_blocking into
 * nonBlocking.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so missing keys still decode.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigDisruptionColorsJsonEntity")
data class AroundMeConfigDisruptionColorsJsonEntity (

    val blocking: String = "",
    val information: String = "",
    @SerialName("non_blocking")
    val nonBlocking: String = ""

)
