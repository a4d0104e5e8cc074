/*
 * Bundles the list of favorite stations with a separate list of disruptions.
 */
package app.domain3

data class FavoritesDomain(
    val stations: List<FavoriteStationDomain>,
    val disruptions: List<DisruptionDomain>
)
