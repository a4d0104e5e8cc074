package app.subscriptions

import androidx.lifecycle.MutableLiveData
import app.alerts3.SearchParams
import app.base.BaseViewModel
import app.travel.TransportUseCases
import com.garlato.landador.sdk.ui.traffic.presentation.model.AutoCompletionModel

class AutoCompletionViewModel(private val fetchAutoCompletionUseCase: TransportUseCases) : BaseViewModel() {

    private var currentSearch = ""

    val autoCompletions: MutableLiveData<List<AutoCompletionModel>> = MutableLiveData()

    /**
     * Each call gets a fresh request id. postValue accepts the callback from any thread; if
     * several values are posted before the main thread runs, only the latest is delivered.
     */
    fun search(search: String) {
        currentSearch = generateUuid()
        fetchAutoCompletionUseCase.execute(
            currentSearch,
            {
                autoCompletions.postValue(it)
            },
            SearchParams(search)
        )
    }
}
