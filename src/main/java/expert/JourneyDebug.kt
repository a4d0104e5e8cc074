/*
 * Carries journey debug figures for serialization; absent keys decode to -1 for each number and to
 * an empty internalId.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
public data class JourneyDebug(
  public val streetnetworkDuration: Int = -1,
  public val transferDuration: Int = -1,
  public val minWaitingDuration: Int = -1,
  public val nbVjExtentions: Int = -1,
  public val nbSections: Int = -1,
  public val internalId: String = ""
)
