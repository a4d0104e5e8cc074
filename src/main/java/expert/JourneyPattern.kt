/*
 * Serializable journey pattern with an id, a name, its pattern points and a nullable Route.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class JourneyPattern(

    val id: String = "",

    val name: String = "",

    val journeyPatternPoints: List<JourneyPatternPoint> = emptyList(),

    val route: Route? = null
)
