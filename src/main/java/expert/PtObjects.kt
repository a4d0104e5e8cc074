/*
 * Serializable top-level response holding feed publishers, disruptions, pt objects and links, plus
 * an optional error and context; any absent key decodes as an empty list or null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PtObjects(
    @SerialName("feed_publishers") val feedPublishers: List<FeedPublisher> = emptyList(),
    @SerialName("disruptions") val disruptions: List<Disruption> = emptyList(),
    @SerialName("error") val error: Error? = null,
    @SerialName("pt_objects") val ptObjects: List<PtObject> = emptyList(),
    @SerialName("links") val links: List<LinkSchema> = emptyList(),
    @SerialName("context") val context: Context? = null
)
