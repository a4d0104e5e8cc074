/*
 * Deserializes one POI subcategory from JSON, mapping name_res and icon_res onto nameRes and
 * iconRes.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only nameRes, group and types are required; omitted keys take the declared defaults.
 */
@Serializable
data class AroundMeConfigPoiSubcategoryJsonEntity(
    @SerialName("name_res")
    val nameRes: String,
    @SerialName("icon_res")
    val iconRes: String = "",
    val selected: Boolean = false,
    val group: AroundMeConfigPoiGroup,
    val types: List<String>,
    val booking: AroundMeConfigBooking? = null,
)
