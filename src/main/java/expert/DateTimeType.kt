/*
 * Serializable record of a date-time string with notes, links, freshness, base date-time and
 * occupancy, all defaulting to empty.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class DateTimeType(
    val dateTime: String = "",
    val additionalInformations: List<String> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val dataFreshness: String = "",
    val baseDateTime: String = "",
    val occupancy: String = ""
)
