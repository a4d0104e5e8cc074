package app.journey2

import app.journey.config.DeleteAction
import app.journey.config.JourneyRouteState
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HistoryJourneyModel
import app.preferences2.JourneyResultsAdapter
import app.travel.HistoryParams
import collections.extractMatching
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import filters.ItemFilter
import functions.Supplier
import landador.io.AnalyticsAction
import landador.io.ElementType
import predicates.ItemIdPredicate
import views.show

/**
 * Kind 0 deletes one history journey and updates the list; any other kind hands the item to
 * JourneysFragment.f0.
 */
class DeleteHistoryAction(
    private val fragment: JourneysFragment,
    private val item: HistoryJourneyModel,
    private val kind: Int
) : Supplier {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.run {
                    r0?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_HISTORY,
                        ElementType.BUTTON)
                    p0().deleteHistoryJourneyUseCase.execute(HistoryParams(item.historyId))
                    with(o0().resultsList.adapter as JourneyResultsAdapter) {
                        autoCompletionItems.extractMatching(ItemIdPredicate(item.historyId, 6))
                        // Once no history journey is left, rows matching ItemFilter(29) are
                        // dropped. The empty state appears only if no favorite journey is left
                        // either.
                        if (!autoCompletionItems.any { historyItem ->
                            historyItem is HistoryJourneyModel
                        }) {
                            autoCompletionItems.extractMatching(ItemFilter(29))
                            if (!autoCompletionItems.any { favoriteItem ->
                                favoriteItem is FavoriteJourneyModel
                            }) {
                                o0().emptyState.apply {
                                    val configuration = fragment.p0
                                    // Both bike stations and cycling must be enabled for the
                                    // combined favorites-or-history message.
                                    val message = if (configuration.isBikeStationEnabled() && configuration.isCyclingEnabled()) R.string.empty_favorites_journeys_or_history else R.string.empty_journeys_history
                                    label.text = fragment.t(message)
                                    layout.show()
                                }
                            }
                        }
                        // Runs after all removals and any empty-state change, so the list is
                        // redrawn once with the final items.
                        refresh()
                    }
                }
            }
            else -> JourneysFragment.f0(fragment, item)
        }
    }
}
