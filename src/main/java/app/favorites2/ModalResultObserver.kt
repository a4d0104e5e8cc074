package app.favorites2

import landador.io.Outcome
import app.account.auth.ObserverAdapter

/**
 * Routes an Outcome to FavoritesViewModel. A failure always goes to handleFailure, and a success
 * goes to the handler chosen by kind.
 */
class ModalResultObserver(val owner: FavoritesViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            // kind 0 means addresses and 1 means journeys. Any other value, not just 2, is handled
            // as transports.
            0 -> (result as Outcome<*, *>).fold(
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFailure",
                    "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 11
                ),
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFavoriteAddressesResult",
                    "handleFavoriteAddressesResult(Lcom/garlato/landador/sdk/ui/bookmark/domain/FavoritePlacesDomain;)V",
                    0, 12
                )
            )
            1 -> (result as Outcome<*, *>).fold(
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFailure",
                    "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 13
                ),
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFavoriteJourneysResult",
                    "handleFavoriteJourneysResult(Ljava/util/List;)V", 0, 14
                )
            )
            else -> (result as Outcome<*, *>).fold(
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFailure",
                    "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 15
                ),
                ObserverAdapter(
                    1, owner, FavoritesViewModel::class.java, "handleFavoriteTransportsResult",
                    "handleFavoriteTransportsResult(Lcom/garlato/landador/sdk/ui/bookmark/domain/FavoriteTransportsDomain;)V",
                    0, 16
                )
            )
        }
        // Always returns Unit. An input that is not an Outcome fails the cast before this point.
        return Unit
    }
}
