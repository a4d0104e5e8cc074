/*
 * Extension functions for Android views: smooth-scrolling a RecyclerView with a chosen snap,
 * wiring EditText text and editor-action callbacks, tinting buttons, switches, compound drawables,
 * backgrounds and strokes, hiding the soft keyboard and enabling a view tree. The recoloring
 * helpers branch on the runtime drawable type. For a StateListDrawable they read the container's
 * constant state, color-filter child 0 and give child 1 a 4 px stroke. They call mutate() first so
 * edits stay off drawables shared with other views.
 */
package com.garlato.landador.ui.bookticket.core.extension

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.content.res.ColorStateList

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.garlato.landador.ui.bookticket.core.ui.Color

/**
 * Builds a one-off scroller whose snap preference applies to both axes; if no layout manager is
 * attached, nothing scrolls.
 */
fun RecyclerView.smoothScrollerTo(
    position: Int,
    snapMode: Int = LinearSmoothScroller.SNAP_TO_START
) {
    val smoothScroller: RecyclerView.SmoothScroller =
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return snapMode
            }

            override fun getHorizontalSnapPreference(): Int {
                return snapMode
            }

            // Returns milliseconds per pixel as 60 / densityDpi: 420 dpi gives about 0.143 ms per
            // pixel, and null metrics fall back to 500 dpi, giving 0.12 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return 60f / (displayMetrics?.densityDpi ?: 500)
            }
        }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Adds a new watcher on each call, so calling twice runs both callbacks; the callback gets the
 * whole text after every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

/**
 * Replaces any earlier editor-action listener; only the matching action id runs the callback and
 * returns true to consume the action, while other ids return false so default handling continues.
 */
fun EditText.onAction(id: Int = 0, onAction: (View) -> Unit) {
    this.setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            return if (actionId == id) {
                onAction(view)
                true
            } else {
                false
            }
        }
    })
}

/**
 * A ColorStateList takes the first state set that matches, so enabled gets colorEnabled and the
 * empty set catches every other state; swapping the order would make the empty set win.
 */
fun ImageButton.colorize(colorEnabled: Int, colorDisabled: Int) {
    imageTintList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(colorEnabled, colorDisabled)
    )
}

fun ImageView.drawableColor(color: Int) {
    // Expects a state list whose first two children are GradientDrawables; with no children it
    // returns unchanged.
    if (drawable.mutate() is StateListDrawable) {
        // Fill the first state child and stroke the second one
        val sld: DrawableContainer.DrawableContainerState =
            drawable.constantState as DrawableContainer.DrawableContainerState
        if (sld.childCount == 0) return
        val normal: GradientDrawable = sld.children[0] as GradientDrawable
        val selected: GradientDrawable = sld.children[1] as GradientDrawable
        // The stroke width is in pixels, not dp.
        selected.setStroke(4, color)
        normal.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    } else {
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * Thumb and track share the checked-first state order; the track uses each color passed through
 * the Color wrapper's transparent().
 */
fun Switch.colorize(colorChecked: Int, colorUnchecked: Int) {
    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    DrawableCompat.setTintList(
        thumbDrawable,
        ColorStateList(states, intArrayOf(colorChecked, colorUnchecked))
    )
    DrawableCompat.setTintList(
        trackDrawable,
        ColorStateList(
            states, intArrayOf(
                Color(colorChecked).transparent(),
                Color(colorUnchecked).transparent()
            )
        )
    )
}

/**
 * Covers the start, top, end and bottom drawables; empty slots are skipped by the safe call.
 */
fun TextView.drawableColor(color: Int) {
    compoundDrawablesRelative.forEach {
        it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * A null background falls to the else branch, where setBackgroundColor installs a plain color
 * background.
 */
fun View.backgroundColor(color: Int) {
    when (val drawable = background?.mutate()) {
        is ShapeDrawable -> drawable.paint.color = color
        is GradientDrawable -> drawable.setColor(color)
        is ColorDrawable -> drawable.color = color
        is StateListDrawable -> {
            val sld: DrawableContainer.DrawableContainerState =
                drawable.constantState as DrawableContainer.DrawableContainerState
            if (sld.childCount == 0) return
            val normal: GradientDrawable = sld.children[0] as GradientDrawable
            val selected: GradientDrawable = sld.children[1] as GradientDrawable
            selected.setStroke(4, color)
            normal.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        else -> setBackgroundColor(color)
    }
}

/**
 * Only GradientDrawable and StateListDrawable backgrounds change; any other type is left as is.
 */
fun View.strokeColor(color: Int) {
    when (val drawable = background.mutate()) {
        is GradientDrawable -> {
            drawable.setStroke(4, color)
            if (this is TextView) setTextColor(color)
        }
        is StateListDrawable -> {
            val sld: DrawableContainer.DrawableContainerState =
                drawable.constantState as DrawableContainer.DrawableContainerState
            if (sld.childCount == 0) return
            val normal: GradientDrawable = sld.children[0] as GradientDrawable
            val selected: GradientDrawable = sld.children[1] as GradientDrawable
            selected.setStroke(4, color)
            normal.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            // Checked text uses the Color wrapper's contrast() of the color, and every other state
            // uses the color itself.
            if (this is TextView)
                setTextColor(
                    ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                        intArrayOf(Color(color).contrast(), color)
                    )
                )
        }
    }
}

/**
 * Returns whether the keyboard was hidden, using this view's window token.
 */
fun View.hideKeyboard(): Boolean {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Stops at a Toolbar, so neither it nor its children change; other ViewGroups recurse depth-first
 * through every child.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
    if (this is Toolbar) {
        return
    }
    this.isEnabled = enabled
    if (this is ViewGroup) {
        for (childIdx in 0 until this.childCount)
            this.getChildAt(childIdx).setEnabledRecursive(enabled)
    }
}
