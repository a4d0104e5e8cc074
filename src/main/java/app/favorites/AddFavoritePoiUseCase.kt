/*
 * Passes the params' poiId to the bookmark repository's deleteLine call, then reports success.
 */
package app.favorites

import landador.io.Outcome
import bookmark.repository.BookmarkRepository
import app.usecase.UseCase

class AddFavoritePoiUseCase(
    private val favoriteRepository: BookmarkRepository
) : UseCase<PoiParams, Unit>() {

    override suspend fun execute(params: PoiParams): Outcome<Unit> {
        favoriteRepository.deleteLine(params.poiId)
        // Nothing from the repository call is checked before succeeding.
        return Outcome.success(Unit)
    }
}
