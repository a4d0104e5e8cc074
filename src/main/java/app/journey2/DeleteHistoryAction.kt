/*
 * Deletes one history journey from the journeys screen when kind is 0, and for any other kind
 * hands the item to the fragment's onHistoryJourneyClick. The delete path logs an analytics tap
 * and asks the view model to delete the entry by historyId. It then edits the results adapter's
 * list in place: first the entry, then the history header once no history item is left, then the
 * empty state once no favorite is left either. refresh runs last.
 */
package app.journey2

import app.journey.config.DeleteAction
import app.journey.config.JourneyRouteState
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HistoryJourneyModel
import app.preferences2.JourneysAdapter
import app.journey.model.HeaderItem
import app.travel.HistoryParams
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import functions.Supplier
import java.io.Serializable
import landador.io.AnalyticsAction
import landador.io.ElementType
import views.show

class DeleteHistoryAction(
    private val fragment: JourneysFragment,
    private val item: HistoryJourneyModel,
    private val kind: Int
) : Supplier, Serializable {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.run {
                    // Safe call: with no journeyPrefs the tap is not logged, but the delete still
                    // goes on.
                    journeyPrefs?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_HISTORY,
                        ElementType.BUTTON)
                    // The adapter list below is edited right after this call, without reading any
                    // result from it.
                    getViewModel().deleteHistoryJourneyUseCase(HistoryParams(item.historyId))
                    with(requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter) {
                        // Matches on historyId, so every history entry sharing that id is removed,
                        // not only this instance.
                        autoCompletionItems.removeAll { it is HistoryJourneyModel && it.historyId == item.historyId }
                        if (!autoCompletionItems.any { historyItem ->
                            historyItem is HistoryJourneyModel
                        }) {
                            autoCompletionItems.removeAll { (it as? HeaderItem)?.titleRes == R.string.history }
                            if (!autoCompletionItems.any { favoriteItem ->
                                favoriteItem is FavoriteJourneyModel
                            }) {
                                requireBinding().includeJourneysFavoriteHistoryEmptyState.apply {
                                    val configuration = fragment.journeyModel
                                    // Both flags must be true for the combined message; for
                                    // example bike stations on and cycling off gives
                                    // empty_journeys_history.
                                    val message = if (configuration.isBikeStationEnabled() && configuration.isCyclingEnabled()) R.string.empty_favorites_journeys_or_history else R.string.empty_journeys_history
                                    routeText.text = fragment.getString(message)
                                    rootView.show()
                                }
                            }
                        }
                        refresh()
                    }
                }
            }
            else -> fragment.onHistoryJourneyClick(item)
        }
    }
}
