/*
 * Runs one frame of a collapse: each call shrinks the view's layout height from startHeight toward
 * zero by the interpolated fraction in p2. On the final frame it hides the view instead, and it
 * runs onFinished after every frame.
 */
package accessibility2

import android.view.View
import functions.Supplier
import functions.ThreeArgFunction
import views.ViewUtils

class CollapseHeightAnimation : ThreeArgFunction {
    @JvmField
    val onFinished: Supplier

    @JvmField
    val startHeight: Int

    @JvmField
    val view: View

    public constructor(view: View, startHeight: Int, onFinished: Supplier) : super() {
        this.view = view
        this.startHeight = startHeight
        this.onFinished = onFinished
    }

    public override fun `invoke`(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        val interpolatedTime = p2 as Float
        // Only an exact 1.0 takes this branch; any lower fraction only resizes the view.
        if (interpolatedTime == 1.0f) {
            ViewUtils.hide(view)
        } else {
            val layoutParams = view.getLayoutParams()
            val height = startHeight
            // Example: startHeight 200 at fraction 0.25 gives 200 - 50 = 150 px; toInt truncates
            // the product.
            layoutParams.height = height - (height * interpolatedTime).toInt()
            view.requestLayout()
        }

        // Runs after every frame, not only the last one.
        onFinished.invoke()
        return Unit
    }
}
