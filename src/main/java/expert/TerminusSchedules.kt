package expert

import kotlinx.serialization.Serializable

/**
 * A collection of terminus schedules.
 *
 * @property pagination Information allowing for pagination of the data.
 * @property feedPublishers List of the producers of the data
 * @property disruptions List of the disruptions
 * @property terminusSchedules List of terminus schedules
 * @property error Error information
 * @property notes List of notes
 */
@Serializable
data class TerminusSchedules(
    val pagination: Pagination,
    val feedPublishers: List<FeedPublisher> = listOf(),
    val disruptions: List<Disruption> = listOf(),
    val terminusSchedules: List<TerminusSchedule> = listOf(),
    val error: Error? = null,
    val notes: List<Note> = listOf(),
    val links: List<LinkSchema> = listOf(),
    val context: Context? = null,
    val exceptions: List<Exception> = listOf()
)
