/*
 * Pairs a line id and stop area id with their next departures.
 */
package app.transit

import app.model2.NextDeparturesModel

data class FavoriteNextDeparturesModel(
    val lineId: String,
    val stopAreaId: String,
    val nextDepartures: List<NextDeparturesModel>,
)
