/*
 * Pairs an AppConfig with a timezone string for one alert subscription.
 */
package traffic.config

data class TrafficAlertSubscription(
    val env: AppConfig,
    val timezone: String,
)
