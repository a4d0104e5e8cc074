/*
 * A station with its coordinates, id, name, label, city and region.
 */
package app.domain3

data class StationDomain(
    val coord: CoordDomain,
    val city: String,
    val id: String,
    val name: String,
    val label: String,
    val region: String
)
