/*
 * Declares a serializable record in which only pagination is required; every other property falls
 * back to an empty list or null when absent from input.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PlacesNearby(
        val pagination: Pagination,
        val feedPublishers: List<FeedPublisher> = listOf(),
        val disruptions: List<Disruption> = listOf(),
        val error: Error? = null,
        val notes: List<Note> = listOf(),
        val links: List<LinkSchema> = listOf(),
        val context: Context? = null,
        val placesNearby: List<PlaceNearby> = listOf()
){
    companion object
}
