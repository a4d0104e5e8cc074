package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A subcategory's booking link (the app or site where its vehicles or places are booked). */
@Serializable
data class AroundMeConfigBooking(
    @SerialName("android_package") val androidPackage: String? = null,
    val url: String? = null,
)
