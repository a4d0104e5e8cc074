/*
 * Runs one of two screen changes chosen by kind. Kind 0 hides the empty-state text. Any other kind
 * moves the results list's top to the bottom of the journeys card, with an 8 dp margin, and
 * animates the change over 200 ms.
 */
package app.journey2

import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.util.dpToPx
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import views.ViewUtils

class JourneysViewRunnable(val fragment: JourneysFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                ViewUtils.hide(fragment.requireBinding().textViewJourneysEmptyState)
            }
            else -> {
                // Cloning the root's current constraints means only the results list's top
                // constraint and margin change.
                val cs = ConstraintSet()
                fragment.let { cs.clone(fragment.requireBinding().root) }
                // 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM: the list's top is tied
                // to the card's bottom.
                fragment.let { cs.connect(fragment.requireBinding().recyclerViewJourneysResult.id, 3, fragment.requireBinding().materialCardViewJourneys.id, 4) }
                // 8 dp is converted to pixels before it reaches cs.setMargin.
                fragment.let { cs.setMargin(fragment.requireBinding().recyclerViewJourneysResult.id, ConstraintSet.TOP, dpToPx(8)) }
                val transition: Transition = AutoTransition()
                transition.setDuration(200L)
                // The transition must begin before applyTo so the constraint change is animated,
                // not applied at once.
                TransitionManager.beginDelayedTransition(fragment.requireBinding().root, transition)
                cs.applyTo(fragment.requireBinding().root)
            }
        }
    }
}
