/*
 * Groups a list of date-times for a stop point and route with display information, links, and
 * optional first and last date-times. Every field has a default, so missing keys still decode.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class TerminusSchedule(
    val additionalInformations: String = "",
    val dateTimes: List<DateTimeType> = listOf(),
    val stopPoint: StopPoint? = null,
    val route: Route? = null,
    val displayInformations: RouteDisplayInformation? = null,
    val links: List<LinkSchema> = listOf(),
    val firstDatetime: DateTimeType? = null,
    val lastDatetime: DateTimeType? = null
)
