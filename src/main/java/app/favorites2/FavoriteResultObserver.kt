/*
 * Turns a departures lookup for one saved station into the model posted on the view model's
 * departuresLiveData. Kind 0 takes an already unwrapped list of departure groups. Any other kind
 * unwraps an Outcome, sending a failure to handleFailure and a success to a new kind 0 observer
 * for the same station.
 */
package app.favorites2

import landador.io.Outcome
import domain.DepartureGroup
import model.DepartureDisplay
import model.FavoriteStationModel
import model.FavoriteStationNextDeparturesModel

class FavoriteResultObserver(
    val owner: FavoritesViewModel,
    val request: FavoriteStationModel,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val departureGroups = result as List<DepartureGroup>
                request.run {
                    // postValue lets this run on the refresh timer's thread. The real-time flag
                    // looks only at the three kept passages, so five passages where only the
                    // fourth is real time give false.
                    owner.departuresLiveData.postValue(
                        FavoriteStationNextDeparturesModel(
                            line.id,
                            id,
                            departureGroups.map {
                                // Only the first three passages of each group are displayed
                                val passages = it.passages.map { passage -> Pair(passage.dateTime, passage.isRealTime) }.take(3)
                                DepartureDisplay(
                                    it.label,
                                    it.dateTime,
                                    passages.map { passagePair -> passagePair.first },
                                    passages.any { passagePair -> passagePair.second!! }
                                )
                            }
                        )
                    )
                }
            }
            else -> (result as Outcome<*>).fold(
                owner::handleFailure,
                FavoriteResultObserver(owner, request, 0)
            )
        }
        return Unit
    }
}
