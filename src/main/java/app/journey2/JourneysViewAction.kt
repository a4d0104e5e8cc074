package app.journey2

import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import functions.Supplier

/**
 * Kind 0 sets a flag and returns Unit; kinds 1 and 3 make one call, kind 2 and any other kind make
 * another.
 */
class JourneysViewAction(
    private val fragment: JourneysFragment,
    private val kind: Int
) : Supplier {

    override fun invoke() = when (kind) {
        0 -> {
            fragment.p0().transportsUpdatePending = true
            Unit
        }
        1 -> fragment.V().j()
        2 -> fragment.V().h()
        3 -> fragment.V().j()
        else -> fragment.V().h()
    }
}
