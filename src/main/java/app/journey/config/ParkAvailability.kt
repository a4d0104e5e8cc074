package app.journey.config

/**
 * Availability needed in results.
 *
 * @property frequency Frequency of availability needed. A park and ride is considered available if
 *   it is available more than frequency% of time. Integer in the range [0..100].
 * @property display Specific configuration of park availability display (can be overwritten) by the
 *   client.
 */
data class ParkAvailability(
  val frequency: Int,
  val display: JourneyParkAvailabilityDisplay?,
) {
  /**
   * Logs show the name JourneyParkAvailability, not the class name. Frequency is printed as
   * stored, with no check against 0..100.
   */
  override fun toString(): String {
    return "JourneyParkAvailability(frequency=$frequency, display=$display)"
  }
}
