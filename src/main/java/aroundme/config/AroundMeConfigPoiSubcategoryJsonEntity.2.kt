package aroundme.config

import kotlinx.serialization.Serializable

/**
 * Only nameRes, group and types are required; the rest have defaults.
 */
@Serializable
data class AroundMeConfigPoiSubcategoryJsonEntity(
        val nameRes: String,
        val iconRes: String = "",
        val selected: Boolean = false,
        val group: AroundMeConfigPoiGroup,
        val types: List<String>,
        val booking: AroundMeConfigBooking? = null
)
