/*
 * Serializable font config whose optional "aroundme" JSON key maps to specificFonts, which is null
 * when the key is absent.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigFontsJsonEntity(
        @SerialName("aroundme")
        val specificFonts: AroundMeConfigSpecificFontsJsonEntity? = null
)
