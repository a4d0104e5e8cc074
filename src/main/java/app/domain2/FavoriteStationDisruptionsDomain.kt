/*
 * Bundles a list of favourite stations and a list of disruptions into one value.
 */
package app.domain2

data class FavoriteStationDisruptionsDomain(
    val stations: List<FavoriteStationDomain>,
    val disruptions: List<DisruptionDomain>
)
