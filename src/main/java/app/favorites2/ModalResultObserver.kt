/*
 * Routes a favourites fetch result to the matching view model handler. Every kind unwraps an
 * Outcome and sends a failure to handleFailure; a success is cast for addresses (kind 0), journeys
 * (kind 1) or transports (any other kind).
 */
package app.favorites2

import landador.io.Outcome
import domain.FavoritePlacesDomain
import domain.FavoriteTransportsDomain

class ModalResultObserver(val owner: FavoritesViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> (result as Outcome<*>).fold(
                owner::handleFailure,
                { owner.handleFavoriteAddressesResult(it as FavoritePlacesDomain) }
            )
            1 -> (result as Outcome<*>).fold(
                owner::handleFailure,
                { owner.handleFavoriteJourneysResult(it as List<*>) }
            )
            else -> (result as Outcome<*>).fold(
                owner::handleFailure,
                { owner.handleFavoriteTransportsResult(it as FavoriteTransportsDomain) }
            )
        }
        return Unit
    }
}
