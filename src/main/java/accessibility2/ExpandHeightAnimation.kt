/*
 * Runs one frame of an expand: each call sets the view's layout height to the point between
 * startHeight and endHeight given by the interpolated fraction in p2, requests a layout, then runs
 * onFinished.
 */
package accessibility2

import android.view.View
import android.view.ViewGroup
import functions.Supplier
import functions.ThreeArgFunction

class ExpandHeightAnimation : ThreeArgFunction {
    @JvmField
    val endHeight: Int

    @JvmField
    val onFinished: Supplier

    @JvmField
    val startHeight: Int

    @JvmField
    val view: View

    public constructor(startHeight: Int, endHeight: Int, view: View, onFinished: Supplier) : super() {
        this.startHeight = startHeight
        this.endHeight = endHeight
        this.view = view
        this.onFinished = onFinished
    }

    public override fun `invoke`(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        val interpolatedTime = p2 as Float
        val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams()
        // Example: from 100 to 300 at fraction 0.5 gives 100 + (200 * 0.5) = 200. If endHeight is
        // below startHeight, the view shrinks instead.
        layoutParams.height = startHeight + (((endHeight - startHeight) * interpolatedTime).toInt())

        view.requestLayout()
        // Runs on every frame, including the first, not only at the end.
        onFinished.invoke()
        return Unit
    }
}
