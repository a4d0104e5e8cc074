package app.journey2

import app.journey.config.BookmarkAction
import app.journey.config.DeleteAction
import app.journey.config.JourneyRouteState
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HistoryJourneyModel
import app.preferences2.JourneyResultsAdapter
import app.travel.TravelIdParams2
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
 * Kind 0 and the default branch copy the favorite's endpoints into the journey parameters and then
 * make the same follow-up calls; kind 1 deletes the favorite.
 */
class JourneyItemAction(
    private val fragment: JourneysFragment,
    private val item: FavoriteJourneyModel,
    private val kind: Int
) : Supplier {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.run {
                    p0().journeyParams.apply {
                        // The parameters are filled in first, so the calls below run with this
                        // favorite's origin and destination.
                        originId = item.fromId
                        originLabel = item.fromLabel
                        destinationId = item.toId
                        destinationLabel = item.toLabel
                    }
                    I0()
                    m0()
                    JourneysFragment.G0(this)
                    JourneysFragment.z0(this, null, 3)
                    A0()
                }
            }
            1 -> {
                with(fragment) {
                    r0?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        BookmarkAction.DELETE_BOOKMARK,
                        ElementType.ITEM)
                    p0().deleteFavoriteJourneyUseCase.execute(TravelIdParams2(item.travelId))
                    with(o0().resultsList.adapter as JourneyResultsAdapter) {
                        autoCompletionItems.extractMatching(ItemIdPredicate(item.travelId, 4))
                        // Once no favorite journey is left, rows matching ItemFilter(28) are
                        // dropped. If no history journey is left either, the empty state is shown.
                        if (!autoCompletionItems.any { favoriteItem ->
                            favoriteItem is FavoriteJourneyModel
                        }) {
                            autoCompletionItems.extractMatching(ItemFilter(28))
                            if (!autoCompletionItems.any { historyItem ->
                                historyItem is HistoryJourneyModel
                            }) {
                                o0().emptyState.apply {
                                    val configuration = fragment.p0
                                    // The combined message is chosen only when bike stations and
                                    // cycling are both enabled.
                                    val message = if (configuration.isBikeStationEnabled() && configuration.isCyclingEnabled()) R.string.empty_favorites_journeys_or_history else R.string.empty_journeys_history
                                    label.text = fragment.t(message)
                                    layout.show()
                                }
                            }
                        }
                        // Runs whether or not the empty state was shown.
                        refresh()
                    }
                }
            }
            else -> {
                with(fragment) {
                    // Unlike kind 0, this branch logs a tap event before filling in the
                    // parameters, and it skips I0 and m0.
                    r0?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_BOOKMARK,
                        ElementType.ITEM)
                    p0().journeyParams.apply {
                        originId = item.fromId
                        originLabel = item.fromLabel
                        destinationId = item.toId
                        destinationLabel = item.toLabel
                    }
                    JourneysFragment.G0(this)
                    JourneysFragment.z0(this, null, 3)
                    A0()
                }
            }
        }
    }
}
