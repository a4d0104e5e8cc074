package expert

import kotlinx.serialization.Serializable

/** Answer of coverage/{region}/places: the places found for a query. */
@Serializable
data class PlacesResponse(
    val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    val error: Error? = null,
    val places: List<PlaceNearby> = emptyList(),
    val context: Context? = null,
    val links: List<LinkSchema> = emptyList()
)
