/*
 * A response page whose vehicle_positions key holds VehiclePositions items. Pagination is the one
 * field without a default, so input lacking it fails to decode; the others fall back to empty or
 * null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VehiclePositions1(
    val pagination: Pagination,
    @SerialName("feed_publishers") val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    @SerialName("vehicle_positions") val vehiclePositions: List<VehiclePositions> = emptyList(),
    val error: Error? = null,
    val notes: List<Note> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val context: Context? = null
)
