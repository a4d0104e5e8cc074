/*
 * Keeps the filter screen's two result streams: loaded preferences in poiPreferences and saved
 * selections in saveStatus. Both are fed by FilterViewModelObserver, and failures are passed to
 * reportFailure.
 */
package filter

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.filter.model.FilterModel
import landador.io.Failure

class FilterViewModel(
    internal val fetchPoiPreferencesUseCase: PreferencesLoader,
    internal val savePoiPreferencesUseCase: PreferenceActions,
) : BaseViewModel() {
    internal val poiPreferences = MutableLiveData<List<FilterModel>>()

    internal val saveStatus = MutableLiveData<List<FilterModel>>()

    internal fun handlePreferencesFromDatabase(filterItems: List<FilterModel>) {
        // toList stores a separate list, so later changes to the caller's list do not show
        // through. setValue must be called on the main thread.
        poiPreferences.setValue(filterItems.toList())
    }

    internal fun handleFailure(failure: Failure) = reportFailure(failure)
}
