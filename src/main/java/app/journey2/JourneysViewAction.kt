package app.journey2

import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import functions.Supplier

/**
 * Kind 0 marks the journeys for a refetch and returns Unit; kinds 1 and 3 give the activity's
 * view-model store, kind 2 and any other kind its creation extras.
 */
class JourneysViewAction(
    private val fragment: JourneysFragment,
    private val kind: Int
) : Supplier {

    override fun invoke() = when (kind) {
        0 -> {
            fragment.getViewModel().pendingRefresh = true
            Unit
        }
        1 -> fragment.requireActivity().viewModelStore
        2 -> fragment.requireActivity().defaultViewModelCreationExtras
        3 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
