/*
 * Serializable pair of lat and lon strings, each defaulting to empty.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class FreeFloatingsCoord(
  val lat: String = "",
  val lon: String = ""
)
