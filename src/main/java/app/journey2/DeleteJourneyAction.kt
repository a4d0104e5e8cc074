/*
 * Deletes an auto-completion entry or a favorite from the journeys screen, with kind choosing
 * which: 0 an auto-completion entry, 1 a favorite address, and any other value a favorite POI.
 * Each branch logs a tap through r0 when it is non-null and runs the matching delete use case from
 * p0() with model.id. It then removes the matching items from the results adapter's list with
 * extractMatching and calls refresh. Kind 0 logs DELETE_HISTORY on an ITEM, while the other two
 * log DELETE_BOOKMARK on a BUTTON.
 */
package app.journey2

import app.journey.config.DeleteAction
import app.journey.config.JourneyRouteState
import app.journey.model.AutoCompletionItemModel
import app.preferences2.AdapterItemPredicate
import app.preferences2.JourneyResultsAdapter
import app.travel.AddressIdParams
import app.travel.IdParams
import app.travel.PoiIdParams
import collections.anyMatches
import collections.extractMatching
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import functions.Supplier
import landador.io.AnalyticsAction
import landador.io.ElementType
import predicates.ItemIdPredicate

class DeleteJourneyAction(
    private val fragment: JourneysFragment,
    private val model: AutoCompletionItemModel,
    private val kind: Int
) : Supplier {

    override fun invoke() {
        when (kind) {
            0 -> {
                with(fragment) {
                    r0?.onSelected(
                        JourneyRouteState.AUTO_COMPLETION,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_HISTORY,
                        ElementType.ITEM)
                    // The list below is edited right after this call, without reading any result
                    // from it.
                    p0().deleteAutoCompletionUseCase.execute(IdParams(model.id))
                    (o0().resultsList.adapter as JourneyResultsAdapter).apply {
                        // The same model.id is matched with 5 here, 2 for addresses and 3 for
                        // POIs.
                        autoCompletionItems.extractMatching(ItemIdPredicate(model.id, 5))
                        // Only when nothing left matches AdapterItemPredicate(0) are the items
                        // matching AdapterItemPredicate(1) taken out too; otherwise they stay.
                        if (!autoCompletionItems.anyMatches(AdapterItemPredicate(0))) {
                            autoCompletionItems.extractMatching(AdapterItemPredicate(1))
                        }
                        refresh()
                    }
                }
            }
            1 -> {
                with(fragment) {
                    r0?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_BOOKMARK,
                        ElementType.BUTTON)
                    p0().deleteFavoriteAddressUseCase.execute(AddressIdParams(model.id))
                    (o0().resultsList.adapter as JourneyResultsAdapter).apply {
                        autoCompletionItems.extractMatching(ItemIdPredicate(model.id, 2))
                        refresh()
                    }
                }
            }
            else -> {
                // Reached for every kind other than 0 and 1, so a kind such as 7 also deletes a
                // favorite POI.
                with(fragment) {
                    r0?.onSelected(
                        JourneyRouteState.JOURNEYS,
                        AnalyticsAction.TAP,
                        DeleteAction.DELETE_BOOKMARK,
                        ElementType.BUTTON)
                    p0().deleteFavoritePoiUseCase.execute(PoiIdParams(model.id))
                    (o0().resultsList.adapter as JourneyResultsAdapter).apply {
                        autoCompletionItems.extractMatching(ItemIdPredicate(model.id, 3))
                        refresh()
                    }
                }
            }
        }
    }
}
