/*
 * Holds a decoded routes response; only pagination lacks a default, so input without it fails to
 * decode, while missing lists decode as empty and missing error or context as null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Routes(
    public val pagination: Pagination,
    @SerialName("feed_publishers") public val feedPublishers: List<FeedPublisher> = emptyList(),
    public val disruptions: List<Disruption> = emptyList(),
    public val error: Error? = null,
    public val notes: List<Note> = emptyList(),
    public val links: List<LinkSchema> = emptyList(),
    public val context: Context? = null,
    public val routes: List<Route> = emptyList(),
)
