/*
 * Runs address autocompletion requests and keeps only the newest answer: results go to
 * autoCompletionResults and failures go to the inherited errorChannel. It also holds the
 * suggestion the user picked in draft and exposes the save use case that the fragment calls
 * directly.
 */
package app.search

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.favorites.FavoritesUseCase
import app.favorites.SearchAutoCompletionUseCase
import app.favorites.SearchParams
import model.AutoCompletionModel
import landador.io.Outcome

class FavoriteAutoCompletionViewModel(
    val fetchAutoCompletionUseCase: SearchAutoCompletionUseCase,
    val saveFavoriteAddressUseCase: FavoritesUseCase
) : BaseViewModel() {

    val autoCompletionResults: MutableLiveData<List<AutoCompletionModel>> = MutableLiveData()

    /**
     * Holds the id of the latest request, not the query text; each call overwrites it, so older
     * callbacks fail the comparison.
     */
    var lastSearch: String = ""

    var draft: AutoCompletionModel? = null

    fun fetchAutoCompletion(search: String) {
        val requestId = generateUuid()
        lastSearch = requestId
        // Failures go to errorChannel and successes replace the results, but only for the
        // latest request; responses to older requests are ignored.
        fetchAutoCompletionUseCase(lastSearch, { result ->
            if (requestId == lastSearch) {
                @Suppress("UNCHECKED_CAST")
                (result as Outcome<List<AutoCompletionModel>>).handle({ failure -> errorChannel.value = failure }) { autoCompletions ->
                    autoCompletionResults.value = autoCompletions
                }
            }
        }, SearchParams(search))
    }
}
