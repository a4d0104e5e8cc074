package filter

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.list.model.FilterItemModel

class FilterViewModel(
    internal val fetchPoiPreferencesUseCase: PreferencesLoader,
    internal val savePoiPreferencesUseCase: PreferenceActions,
) : BaseViewModel() {
    /**
     * Emitted by the fetch branch of the observer. The fragment checks it for null to decide
     * whether to load.
     */
    internal val poiPreferences = MutableLiveData<List<FilterItemModel>>()

    /**
     * Holds the saved items returned by the save branch of the observer.
     */
    internal val saveStatus = MutableLiveData<List<FilterItemModel>>()

    internal fun handlePreferencesFromDatabase(filterItems: List<FilterItemModel>) {
        // toList stores a copy, so later changes to the caller's list do not show through the
        // LiveData.
        poiPreferences.setValue(filterItems.toList())
    }
}
