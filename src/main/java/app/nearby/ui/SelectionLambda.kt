/*
 * Copies state.nextDepartures into the argument: kind 0 sets a FavoriteStationModel's
 * nextDepartures, other kinds an ObjectTriple's third; a wrong type throws.
 */
package app.nearby.ui

import app.common.ObjectTriple
import app.model2.FavoriteStationModel
import app.model2.StationNextDeparturesModel

class SelectionLambda(val state: StationNextDeparturesModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> ( o as FavoriteStationModel).nextDepartures = state.nextDepartures
            else -> (o as ObjectTriple).third = state.nextDepartures
        }
    }
}
