package expert

import kotlinx.serialization.Serializable

/**
 * Only pagination lacks a default, so input without it fails to decode. Every list may hold null
 * entries.
 */
@Serializable
/**
 * Departures response
 *
 * @property notes list of Note
 * @property pagination pagination of the response
 * @property feedPublishers feed publishers
 * @property disruptions disruptions
 * @property departures list of Departure
 * @property error the error object
 * @property links links
 * @property context context
 * @property exceptions exceptions
 */
data class Departures(
  val pagination: Pagination,
  val feedPublishers: List<FeedPublisher?> = emptyList(),
  val disruptions: List<Disruption?> = emptyList(),
  val departures: List<Passage?> = emptyList(),
  val error: Error? = null,
  val notes: List<Note?> = emptyList(),
  val links: List<LinkSchema?> = emptyList(),
  val context: Context? = null,
  val exceptions: List<Exception?> = emptyList()
)
