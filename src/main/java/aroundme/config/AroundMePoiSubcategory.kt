/*
 * Plain data holder without serialization that pairs String name fields with Int fields and adds
 * selection, group, types and booking.
 */
package aroundme.config

/**
 * Only iconResName has a default, and types and booking accept null.
 */
data class AroundMePoiSubcategory (

    val nameResName: String,
    val nameRes: Int,
    val iconResName: String = "",
    val iconRes: Int,
    val selected : Boolean,
    val group: FilterGroup,
    val types: List<String>?,
    val booking: AroundMeConfigBooking?

)
