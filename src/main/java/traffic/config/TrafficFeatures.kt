/*
 * Groups traffic feature settings: an optional alert subscription, three on/off flags, and
 * contributor and network lists.
 */
package traffic.config

data class TrafficFeatures(
    val alertSubscription: TrafficAlertSubscription?,
    val applicationPeriods: Boolean,
    val disruptionContributors: List<SpecificContributorFeature>,
    val filters: Boolean,
    val forbiddenNetworks: List<SpecificNetworkFeature>,
    val transportNetworks: Boolean
)
