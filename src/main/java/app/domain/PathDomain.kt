/*
 * Holds direction, duration, length and name, plus a nullable startCoordinate.
 */
package app.domain

data class PathDomain(
        val direction: Int,
        val duration: Int,
        val length: Int,
        val name: String,
        val startCoordinate: Coordinates?
)
