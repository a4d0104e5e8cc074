/*
 * Page of points of interest with response metadata. Pagination has no default, so decoding fails
 * without it; other fields default to empty or null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
public data class Pois(
  public val pagination: Pagination,
  public val feedPublishers: List<FeedPublisher> = emptyList(),
  public val disruptions: List<Disruption> = emptyList(),
  public val error: Error? = null,
  public val notes: List<Note> = emptyList(),
  public val links: List<LinkSchema> = emptyList(),
  public val context: Context? = null,
  public val pois: List<Poi> = emptyList()
)
