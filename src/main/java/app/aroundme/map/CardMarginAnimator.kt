package app.aroundme.map

import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import com.google.android.material.card.MaterialCardView

/**
 * Moves the card's start and end margins toward the target margins as an animation runs.
 */
internal class CardMarginAnimator(
    private val card: MaterialCardView,
    private val startMargin: Int,
    private val endMargin: Int,
) : (View, Float, Transformation) -> Unit {
    override fun invoke(view: View, fraction: Float, transformation: Transformation) {
        with (card) {
            // Each step starts from the margins already applied, not from the margins at the start
            // of the animation, so the steps compound. For example, with a target of 100 and a
            // margin of 0, fraction 0.5 gives 50, then 0.6 gives 50 + 30 = 80. At 1 the margin lands
            // on the target exactly. toInt truncates toward zero.
            val lp = getLayoutParams() as ViewGroup.MarginLayoutParams

            lp.setMarginStart(lp.getMarginStart() + ((startMargin - lp.getMarginStart()) * fraction).toInt())
            lp.setMarginEnd(lp.getMarginEnd() + ((endMargin - lp.getMarginEnd()) * fraction).toInt())
            this.setLayoutParams(lp)
        }
    }
}
