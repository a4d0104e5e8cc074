package views

import android.view.View
import android.view.ViewGroup
import spacing.Spacing

/** Sets the view's start margin; a view whose parent gives no margins is left as it is. */
fun View.updateMargins(start: Spacing) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = start.px
    layoutParams = params
}

/** Sets the view's start margin to [dp] dp. */
fun View.setStartSpacing(dp: Int) = updateMargins(start = Spacing(dp))
