/*
 * Upcoming departures for one line at one stop area.
 */
package model

import java.util.ArrayList

data class FavoriteStationNextDeparturesModel(
        val lineId: String,
        val stopAreaId: String,
        val nextDepartures: List<DepartureDisplay>)
