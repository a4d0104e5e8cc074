/*
 * Describes one free-floating vehicle for serialization; every property has a default, so absent
 * keys decode to empty strings, null, or -1 for battery and distance.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
public data class FreeFloatingsFreeFloatings(
  public val publicId: String = "",
  public val providerName: String = "",
  public val id: String = "",
  public val type: FreeFloatingType? = null,
  public val propulsion: String = "",
  public val battery: Int = -1,
  public val distance: Int = -1,
  public val deeplink: String = "",
  public val coord: FreeFloatingsCoord? = null
)
