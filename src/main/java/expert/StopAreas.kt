/*
 * A response page of stop areas. Only pagination lacks a default, so input without it fails to
 * decode, while the other fields fall back to empty or null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopAreas(
    val pagination: Pagination,
    @SerialName("feed_publishers") val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    val error: Error? = null,
    val notes: List<Note> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val context: Context? = null,
    @SerialName("stop_areas") val stopAreas: List<StopArea> = emptyList()
)
