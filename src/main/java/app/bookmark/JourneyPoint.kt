/*
 * A Serializable journey endpoint whose fields all have defaults, so JourneyPoint() compiles.
 */
package app.bookmark

import java.io.Serializable

data class JourneyPoint(
        val id: String = "",
        val name: String = "",
        val isUserLocation: Boolean = false
) : Serializable
