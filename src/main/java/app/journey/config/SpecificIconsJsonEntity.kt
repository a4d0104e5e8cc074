package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Journey configuration specific icon strings.
 *
 * @property departure The icon of the departure place.
 * @property arrival The icon of the arrival place.
 * @property indoorParking The icon of indoor park & ride stop points.
 * @property outdoorParking The icon of outdoor park & ride stop points
 * @property transportsTab The icon of the transports modes selection tab.
 * @property walkingTab The icon of the walking mode selection tab.
 * @property bikeTab The icon of the bike mode selection tab.
 * @property carTab The icon of the car mode selection tab.
 * @property ridesharingTab The icon of the ridesharing mode selection tab.
 */
@Serializable
data class SpecificIconsJsonEntity(
  val departure: String? = null,
  val arrival: String? = null,
  val indoorParking: String? = null,
  val outdoorParking: String? = null,
  val transportsTab: String? = null,
  val walkingTab: String? = null,
  val bikeTab: String? = null,
  val carTab: String? = null,
  val ridesharingTab: String? = null,
) {
  /**
   * Prints under the name JourneyConfigSpecificIconsJsonEntity instead of the class name and lists
   * all nine icon fields. Every field defaults to null, so an empty JSON object decodes and prints
   * null for each.
   */
  override fun toString(): String {
    return "JourneyConfigSpecificIconsJsonEntity(departure=$departure, arrival=$arrival, " +
        "indoorParking=$indoorParking, outdoorParking=$outdoorParking, " +
        "transportsTab=$transportsTab, walkingTab=$walkingTab, bikeTab=$bikeTab, " +
        "carTab=$carTab, ridesharingTab=$ridesharingTab)"
  }
}
