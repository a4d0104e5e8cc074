/*
 * Runs one of several actions on a JourneysFragment, chosen by kind, when invoked as a Supplier.
 * Kinds 0 and 3 return the fragment's viewModelFactory. Kinds 1 and 2 request location updates,
 * and kind 1 then also handles a my-position click. Any other kind uses the last known location
 * or, when there is none, marks the first auto-completion item as loading. Every kind except 0 and
 * 3 returns Unit.
 */
package app.journey2

import app.journey.model.AutoCompletionItemModel
import app.preferences2.JourneysAdapter
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import functions.Supplier

class JourneysFragmentAction(val fragment: JourneysFragment, val kind: Int) : Supplier {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return fragment.viewModelFactory
            }
            1 -> {
                fragment.requestLocationUpdates()
                fragment.onMyPositionClick()
            }
            2 -> {
                fragment.requestLocationUpdates()
            }
            3 -> {
                return fragment.viewModelFactory
            }
            else -> {
                val location = fragment.lastLocation

                if (location != null) {
                    fragment.useMyPosition(location)
                } else {
                    // Only a JourneysAdapter with at least one auto-completion item is changed,
                    // and any other adapter or an empty list leaves the screen as it is.
                    val adapter = fragment.binding?.recyclerViewJourneysResult?.adapter

                    val journeysAdapter = if (adapter is JourneysAdapter) adapter else null
                    if (journeysAdapter != null) {
                        val items = journeysAdapter.autoCompletionItems
                        if (items.isNotEmpty()) {
                            // marks the first suggestion as loading until the position is known
                            (items.first() as AutoCompletionItemModel).isLoading = true
                            journeysAdapter.notifyItemChanged(0)
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
