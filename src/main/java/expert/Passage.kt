/*
 * Serializable passage holding a nullable route, stop point, stop date-time and display
 * information, plus a list of links.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Passage(

    val route: Route? = null,
    val stopPoint: StopPoint? = null,
    val stopDateTime: StopDateTime? = null,
    val displayInformations: PassageDisplayInformation? = null,
    val links: List<LinkSchema> = emptyList()
)
