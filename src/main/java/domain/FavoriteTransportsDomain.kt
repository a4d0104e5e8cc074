/*
 * Bundles stations, disruptions and pois, where only pois is a mutable ArrayList.
 */
package domain

data class FavoriteTransportsDomain(
        val stations: List<FavoriteStationDomain>,
        val disruptions: List<DisruptionDomain>,
        val pois: ArrayList<FavoritePoiDomain>
)
