/*
 * Holds a subscription for kotlinx.serialization, mapping snake_case JSON keys onto properties;
 * the secondary constructor fixes the address type, channel type and active flag.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id is the only var and defaults to null, so the secondary constructor leaves it unset.
 */
@Serializable
data class SubscriptionEntity(
    val address: String,
    @SerialName("address_type")
    val addressType: String,
    @SerialName("channel_type")
    val channelType: String,
    var id: String? = null,
    @SerialName("pt_object_list")
    val ptObjects: List<PtObjectEntity>,
    @SerialName("time_ranges")
    val timeRanges: List<TimeRangeEntity>,
    val active: Boolean,
) {
    // Subscribes this Android device to notifications.
    constructor(
        address: String,
        ptObjects: List<PtObjectEntity>,
        timeRanges: List<TimeRangeEntity>,
    ) : this(address, "android", "notification", null, ptObjects, timeRanges, true)
}
