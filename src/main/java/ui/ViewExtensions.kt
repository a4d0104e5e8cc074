package ui

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.dpToPx
import views.ViewUtils

/** Sets the text's drawables at its start, top, end and bottom (at their own sizes); those not given are cleared. */
fun TextView.setCompoundDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

/** Turns an expand arrow up when [expanded], down otherwise. */
fun View.setExpanded(expanded: Boolean) = ViewUtils.setExpanded(this, expanded)

/** Sets the view's end margin to [dp] dp. */
fun View.updateMarginEnd(dp: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = dpToPx(dp)
        layoutParams = it
    }
}
