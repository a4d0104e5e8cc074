/*
 * Value type for a stop with coordinates, id, label and name.
 */
package app.domain

data class StopDomain(
    val coord: Coordinates,
    val id: String,
    val label: String,
    val name: String
)
