/*
 * Acts on one favorite journey from the journeys screen, with kind choosing the action. Kind 0 and
 * any kind other than 0 and 1 copy the favorite's departure and arrival into the view model's
 * request and start a fetch. Kind 0 also switches to the results view and updates the header
 * texts, while the last branch logs a tap first. Kind 1 deletes the favorite by travelId, then
 * trims the adapter's list in steps: first the entry, then its header once no favorite remains,
 * then the empty state once no history remains.
 */
package app.journey2

import app.journey.config.BookmarkAction
import app.journey.config.DeleteAction
import app.journey.config.JourneyRouteState
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HistoryJourneyModel
import app.preferences2.JourneysAdapter
import app.journey.model.HeaderItem
import app.travel.TravelIdParams2
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import functions.Supplier
import java.io.Serializable
import landador.io.AnalyticsAction
import landador.io.ElementType
import views.show

class JourneyItemAction(
    private val fragment: JourneysFragment,
    private val item: FavoriteJourneyModel,
    private val kind: Int
) : Supplier, Serializable {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.run {
                    // The four request fields are written before the calls below, so anything they
                    // read from the request sees the favorite's endpoints.
                    getViewModel().request.apply {
                        departureId = item.fromId
                        departureName = item.fromLabel
                        arrivalId = item.toId
                        arrivalName = item.toLabel
                    }
                    showJourneysResults()
                    updateHeaderTexts()
                    showLoading()
                    fetchJourneys()
                    selectDefaultTab()
                }
            }
            1 -> {
                with(fragment) {
                    journeyPrefs?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        BookmarkAction.DELETE_BOOKMARK,
                        ElementType.ITEM)
                    getViewModel().deleteFavoriteJourneyUseCase(TravelIdParams2(item.travelId))
                    with(requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter) {
                        // Matches on travelId, so every favorite with that id is removed, not only
                        // this instance.
                        autoCompletionItems.removeAll { it is FavoriteJourneyModel && it.travelId == item.travelId }
                        if (!autoCompletionItems.any { favoriteItem ->
                            favoriteItem is FavoriteJourneyModel
                        }) {
                            // The safe cast leaves non-header items alone; only a header titled
                            // favorite_journeys is removed.
                            autoCompletionItems.removeAll { (it as? HeaderItem)?.titleRes == R.string.favorite_journeys }
                            if (!autoCompletionItems.any { historyItem ->
                                historyItem is HistoryJourneyModel
                            }) {
                                requireBinding().includeJourneysFavoriteHistoryEmptyState.apply {
                                    val configuration = fragment.journeyModel
                                    // For example cycling on and bike stations off picks
                                    // empty_journeys_history; only both on gives the combined
                                    // message.
                                    val message = if (configuration.isBikeStationEnabled() && configuration.isCyclingEnabled()) R.string.empty_favorites_journeys_or_history else R.string.empty_journeys_history
                                    routeText.text = fragment.getString(message)
                                    rootView.show()
                                }
                            }
                        }
                        // Runs whether or not the header or the empty state changed.
                        refresh()
                    }
                }
            }
            else -> {
                with(fragment) {
                    journeyPrefs?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_BOOKMARK,
                        ElementType.ITEM)
                    // Same request update as kind 0, but the results view and header texts are
                    // left as they are.
                    getViewModel().request.apply {
                        departureId = item.fromId
                        departureName = item.fromLabel
                        arrivalId = item.toId
                        arrivalName = item.toLabel
                    }
                    showLoading()
                    fetchJourneys()
                    selectDefaultTab()
                }
            }
        }
    }
}
