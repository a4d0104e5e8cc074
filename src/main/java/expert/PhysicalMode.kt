/*
 * Physical transport mode with an id, a name and an optional CO2 emission rate.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
public data class PhysicalMode(
  public val id: String = "",
  public val name: String = "",
  public val co2EmissionRate: CO2EmissionRate? = null
)
