/*
 * Wraps a physical mode identifier, and toString shows it labelled as id.
 */
package app.journey.config

data class JourneyPhysicalMode(val modeId: String) {
    override fun toString(): String = "JourneyPhysicalMode(id=$modeId)"
}
