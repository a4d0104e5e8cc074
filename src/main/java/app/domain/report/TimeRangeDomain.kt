/*
 * Groups the time slots and subscription days that apply within one time zone.
 */
package app.domain.report

data class TimeRangeDomain (
    val timeZone: String,
    val timeSlots: List<TimeSlotDomain>,
    val subscriptionDays: SubscriptionDaysDomain
)
