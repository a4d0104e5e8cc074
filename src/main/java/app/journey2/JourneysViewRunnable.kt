package app.journey2

import app.util.dpToPx
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import app.transit.util.TransitUtils
import views.ViewUtils

class JourneysViewRunnable(val fragment: JourneysFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 only refreshes the empty-state view; every other kind runs the else block.
            0 -> {
                ViewUtils.updateVisibility(fragment.binding.textViewJourneysEmptyState)
            }
            else -> {
                val cs = c0.n_2()
                fragment.let { cs.c(fragment.binding.root) }
                fragment.let { cs.d(fragment.binding.journeysRecycler.id, 3, fragment.binding.footerView.id, 4) }
                // 8 dp is converted to pixels before it reaches cs.l.
                fragment.let { cs.l(fragment.binding.journeysRecycler.id, dpToPx(8)) }
                val transition: z2.y_2 = z2.a_2()
                transition.R(200L)
                z2.w_2.a(fragment.binding.root, transition)
                cs.a(fragment.binding.root)
            }
        }
    }
}
