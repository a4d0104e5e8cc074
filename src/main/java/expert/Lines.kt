/*
 * A serializable response wrapper. Pagination has no default, so decoding needs it present; every
 * other field falls back to null or an empty list.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Lines(
    val pagination: Pagination,
    val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    val error: Error? = null,
    val notes: List<Note> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val context: Context? = null,
    val lines: List<Line> = emptyList(),
)
