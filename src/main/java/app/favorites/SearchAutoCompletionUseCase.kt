/*
 * Looks up autocompletion places for search text and a screen via PlacesFetcher. It returns either
 * the fetcher's error or its value cast to an AutoCompletionModel list.
 */
package app.favorites

import landador.io.Outcome
import app.coroutine.PlacesFetcher
import app.usecase.UseCase
import model.AutoCompletionModel

class SearchAutoCompletionUseCase(
    private val autoCompletionRepository: PlacesFetcher
) : UseCase<SearchParams, List<AutoCompletionModel>>() {

    override suspend fun execute(params: SearchParams): Outcome<List<AutoCompletionModel>> {
        // Whitespace-only text such as "  " skips the fetch and succeeds with an empty list.
        if (params.search.isBlank()) return Outcome.success(emptyList())

        val result = autoCompletionRepository.fetchPlaces(
            params.search,
            params.screen
        )
        if (result.isFailure()) {
            return Outcome.failure(result.error())
        }
        // Element types go unchecked at runtime, so a wrong element fails only when read.
        @Suppress("UNCHECKED_CAST")
        return Outcome.success(result.value as List<AutoCompletionModel>)
    }
}
