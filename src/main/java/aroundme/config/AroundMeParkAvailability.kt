/*
 * Plain model of park availability: a frequency and an optional display.
 */
package aroundme.config

data class AroundMeParkAvailability(
    val frequency: Int,
    val display: ParkAvailabilityDisplay?
)
