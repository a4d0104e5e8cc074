/*
 * Fetches live data for a favorite through SdkDataFetcher. With kind 0 it requests terminus
 * schedules for a line at a stop area. Any other kind requests POIs for an id and type, tagged
 * with the favorites page.
 */
package app.favorites

import landador.io.Outcome
import app.coroutine.SdkDataFetcher
import app.usecase.UseCase
import bookmark.config.AnalyticsPage

class FavoriteLiveDataUseCase(
    private val liveDataRepository: SdkDataFetcher,
    private val kind: Int,
) : UseCase<Any, Any?>() {

    // kind 0 expects LineStopAreaParams, any other kind expects FavoriteParams
    override suspend fun execute(params: Any): Outcome<Any?> = when (kind) {
        // If params is of the wrong class, the cast throws ClassCastException instead of returning
        // a failure Outcome.
        0 -> fetchByLine(params as LineStopAreaParams)
        else -> fetchByStopArea(params as FavoriteParams)
    }

    suspend fun fetchByStopArea(params: FavoriteParams): Outcome<Any?> {
        val result = liveDataRepository.fetchPois(params.id, params.type, AnalyticsPage.FAVORITES)
        // On failure the fetcher's error is kept; on success the value is rewrapped unchanged.
        if (result.isFailure()) {
            return Outcome.failure(result.error())
        }
        return Outcome.success(result.value)
    }

    suspend fun fetchByLine(params: LineStopAreaParams): Outcome<Any?> {
        val result = liveDataRepository.fetchTerminusSchedules(params.lineId, params.stopAreaId, params.screen)
        if (result.isFailure()) {
            return Outcome.failure(result.error())
        }
        return Outcome.success(result.value)
    }
}
