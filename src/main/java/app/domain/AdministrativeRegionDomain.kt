/*
 * Immutable value holding a region's coordinates, id, name and zip code as strings.
 */
package app.domain

data class AdministrativeRegionDomain(
    val coord: Coordinates,
    val id: String,
    val name: String,
    val zipCode: String
)
