/*
 * Calls the repository's deleteTravelBookmarks with the params' travelId, then reports success.
 */
package app.favorites

import landador.io.Outcome
import bookmark.repository.BookmarkRepository
import app.usecase.UseCase

class AddFavoriteTravelUseCase(
    private val favoriteRepository: BookmarkRepository
) : UseCase<TravelParams, Unit>() {

    override suspend fun execute(params: TravelParams): Outcome<Unit> {
        favoriteRepository.deleteTravelBookmarks(params.travelId)
        // The repository call's result is not inspected.
        return Outcome.success(Unit)
    }
}
