/*
 * Route display attributes for serialization, such as labels, colours, codes and links. Each
 * property defaults to an empty string or empty list when the input omits it.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
public data class RouteDisplayInformation(
  public val direction: String = "",
  public val headsign: String = "",
  public val links: List<LinkSchema> = emptyList(),
  public val tripShortName: String = "",
  public val commercialMode: String = "",
  public val network: String = "",
  public val label: String = "",
  public val color: String = "",
  public val code: String = "",
  public val name: String = "",
  public val textColor: String = ""
)
