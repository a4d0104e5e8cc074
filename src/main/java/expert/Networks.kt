/*
 * Serializable response listing networks alongside pagination, publishers, disruptions, notes,
 * links, error and context; only pagination has no default and must be present.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Networks(
    val pagination: Pagination,
    val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    val error: Error? = null,
    val notes: List<Note> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val context: Context? = null,
    val networks: List<Network> = emptyList(),
)
