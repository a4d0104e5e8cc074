/*
 * Describes a serializable journeys response that bundles journeys with related links, tickets,
 * disruptions, notes and errors; every property has a default, so absent keys decode as empty or
 * null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Journeys(
    val feedPublishers: List<FeedPublisher> = listOf(),
    val links: List<LinkSchema> = listOf(),
    val tickets: List<Ticket> = listOf(),
    val disruptions: List<Disruption> = listOf(),
    val terminus: List<StopArea> = listOf(),
    val error: Error? = null,
    val journeys: List<Journey> = listOf(),
    val context: Context? = null,
    val notes: List<Note> = listOf(),
    val exceptions: List<Exception> = listOf()
)
