/*
 * Runs line searches for the auto-completion screen and publishes the lines found, without those
 * of forbidden networks, as AutoCompletionModel items in autoCompletions. Each search gets a new
 * request id, and only the callback of the most recent one is handled.
 */
package app.subscriptions

import androidx.lifecycle.MutableLiveData
import app.alerts3.SearchParams
import app.base.BaseViewModel
import app.travel.TransportUseCases
import app.domain.report.LineDomain
import app.filter.model.AutoCompletionModel
import landador.io.Outcome
import mapper.LineMapper
import traffic.config.TrafficSdk

internal class AutoCompletionViewModel(private val fetchAutoCompletionUseCase: TransportUseCases) : BaseViewModel() {

    /**
     * Holds the id of the latest request, not the search text.
     */
    private var currentSearch = ""

    val autoCompletions: MutableLiveData<List<AutoCompletionModel>> = MutableLiveData()

    fun search(search: String) {
        val requestId = generateUuid()
        currentSearch = requestId
        fetchAutoCompletionUseCase(
            currentSearch,
            callback@{
                // Example: search("a") and then search("ab") before the first answer arrives; the
                // "a" callback sees a newer id and returns without publishing.
                if (requestId != currentSearch) return@callback Unit
                val outcome = it as Outcome<List<LineDomain>>
                if (outcome.isFailure()) reportFailure(outcome.error())
                else {
                    val list = ArrayList<LineDomain>()
                    for (element in outcome.value) {
                        // A line is kept unless its network id is among the configured forbidden
                        // network ids.
                        if (!TrafficSdk.getInstance().configuration.features.forbiddenNetworks.map { it.id }.contains(element.network?.id)) {
                            list.add(element)
                        }
                    }
                    // postValue may be called from any thread; LiveData delivers the list on the
                    // main thread.
                    autoCompletions.postValue(list.map { AutoCompletionModel(LineMapper.toLineModel(it)) })
                }
            },
            SearchParams(search)
        )
    }
}
