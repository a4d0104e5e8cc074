package app.favorites

import landador.io.Outcome
import app.bookmark4.LandadorModuleRegistry
import app.repository.FavoriteRepository
import app.usecase.UseCase

class AddFavoriteStopAreaLineUseCase(
    private val favoriteRepository: FavoriteRepository
) : UseCase<StopAreaLineParams, Unit>() {

    override suspend fun execute(params: StopAreaLineParams): Outcome<Unit> {
        favoriteRepository.removeLineFromStopArea(params.stopAreaId, params.lineId)
        // Runs only after the repository call returns, so a throwing removal sends no
        // notification.
        LandadorModuleRegistry.coreRepository.bookmarkApi.updateNotifier.notifyBookmarkUpdated()
        return Outcome.success(Unit)
    }
}
