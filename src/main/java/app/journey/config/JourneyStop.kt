/*
 * Serializable stop setting that is disabled by default and has an optional list of excluded
 * physical modes.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyStop(val enabled: Boolean = false, val excludedPhysicalModes: List<String>? = null) {
    companion object
}
