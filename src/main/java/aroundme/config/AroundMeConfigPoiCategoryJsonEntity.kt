/*
 * Decodes from JSON a name read from the key name_res and a list of nested subcategory entities.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so both keys must be present or decoding fails.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigPoiCategoryJsonEntity")
data class AroundMeConfigPoiCategoryJsonEntity (

    @SerialName("name_res")
    val nameRes: String,
    val subcategories: List<AroundMeConfigPoiSubcategoryJsonEntity>

)
