package ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import helpers.setEndMarginDp
import views.ViewUtils

/** Sets the text's drawables at its start, top, end and bottom (at their own sizes); those not given are cleared. */
fun TextView.setCompoundDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

/** Turns an expand arrow up when [expanded], down otherwise. */
fun View.setExpanded(expanded: Boolean) = ViewUtils.setExpanded(this, expanded)

/** Sets the view's end margin to [dp] dp (helpers' setEndMarginDp under the name the rows call). */
fun View.updateMarginEnd(dp: Int) = setEndMarginDp(dp)
