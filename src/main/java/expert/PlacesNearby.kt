package expert

import kotlinx.serialization.Serializable

/**
 * Only pagination lacks a default; every other property may be absent from the input.
 */
@Serializable
data class PlacesNearby(
        val pagination: Pagination,
        val feedPublishers: List<FeedPublisher> = listOf(),
        val disruptions: List<Disruption> = listOf(),
        val error: Error? = null,
        val notes: List<Note> = listOf(),
        val links: List<Link> = listOf(),
        val context: Context2? = null,
        val placesNearby: List<PlacesNearby2> = listOf()
){
    companion object
}
