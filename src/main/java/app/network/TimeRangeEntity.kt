/*
 * Holds a serializable time range: a zone name with its time slots and subscription days, read
 * from snake_case JSON keys.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeRangeEntity(
    @SerialName("time_zone")
    val timeZone: String,
    @SerialName("time_slots")
    val timeSlots: List<TimeSlotEntity>,
    @SerialName("subscription_days")
    val subscriptionDays: SubscriptionDaysEntity,
)
