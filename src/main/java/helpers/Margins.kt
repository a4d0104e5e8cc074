package helpers

import android.view.View
import android.view.ViewGroup
import app.util.dpToPx

/** Sets the start margin, in dp, of a view whose layout params have margins. */
fun View.setStartMarginDp(dp: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = dpToPx(dp)
    layoutParams = params
}

/** Sets the end margin, in dp, of a view whose layout params have margins. */
fun View.setEndMarginDp(dp: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginEnd = dpToPx(dp)
    layoutParams = params
}
