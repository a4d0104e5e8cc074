/*
 * Weekly day flags serialized under the three-letter keys mon to sun; none has a default, so
 * decoding fails when any key is missing.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDaysEntity(
    @SerialName("mon")
    val monday: Boolean,
    @SerialName("tue")
    val tuesday: Boolean,
    @SerialName("wed")
    val wednesday: Boolean,
    @SerialName("thu")
    val thursday: Boolean,
    @SerialName("fri")
    val friday: Boolean,
    @SerialName("sat")
    val saturday: Boolean,
    @SerialName("sun")
    val sunday: Boolean
)
