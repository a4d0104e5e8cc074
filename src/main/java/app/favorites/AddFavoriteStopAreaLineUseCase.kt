/*
 * Removes a line from a stop area in the bookmark repository, then signals a bookmark update
 * through a BookmarkApi built from the registry's navigation hook.
 */
package app.favorites

import landador.io.Outcome
import app.bookmark4.LandadorModuleRegistry
import app.bookmark4.BookmarkApi
import bookmark.repository.BookmarkRepository
import app.usecase.UseCase

class AddFavoriteStopAreaLineUseCase(
    private val favoriteRepository: BookmarkRepository
) : UseCase<StopAreaLineParams, Unit>() {

    override suspend fun execute(params: StopAreaLineParams): Outcome<Unit> {
        favoriteRepository.removeLineFromStopArea(params.stopAreaId, params.lineId)
        // Runs only after the removal call has returned, so the update signal follows the
        // repository change.
        BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook).notifyBookmarkUpdated()
        return Outcome.success(Unit)
    }
}
