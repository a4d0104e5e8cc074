/*
 * JSON form of font settings with alphanumeric and numeric font families; either key may be
 * missing and then reads as null.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFontsJsonEntity")
data class AroundMeConfigSpecificFontsJsonEntity(
    val alphanumeric: AroundMeConfigSpecificFontFamilyJsonEntity? = null,
    val numeric: AroundMeConfigSpecificFontFamilyJsonEntity? = null
) {
    companion object
}
