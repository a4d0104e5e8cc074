/*
 * Traffic alert subscription state, with an untyped list of excluded physical modes.
 */
package app.journey.config

data class JourneyTrafficAlertSubscription(val enabled: Boolean, val excludedPhysicalModes: List<*>)
