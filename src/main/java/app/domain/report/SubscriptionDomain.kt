/*
 * Holds a subscription's delivery address and channel, covered objects, time ranges and active
 * flag.
 */
package app.domain.report

data class SubscriptionDomain (
    val address: String,
    val addressType: String,
    val channelType: String,
    val id: String,
    val ptObjects: List<PtObjectDomain>,
    val timeRanges: List<TimeRangeDomain>,
    val active: Boolean
)
