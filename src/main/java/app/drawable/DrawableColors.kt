/*
 * Helpers that recolor drawables, check whether system tracing is on and build Insets values.
 * setWhiteTint picks its color filter by API level. setColorRecursive first mutates the drawable,
 * then dispatches on its concrete type. Layers and some state list children go back through the
 * same function, so nested containers are recolored all the way down.
 */
package app.drawable

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Insets
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Trace

/**
 * SRC_ATOP keeps the drawable's own alpha, so opaque pixels turn white and transparent ones stay
 * transparent. The BlendMode filter is used from Q on, and the PorterDuff call below it.
 */
fun setWhiteTint(d: Drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        d.colorFilter = BlendModeColorFilter(Color.WHITE, BlendMode.SRC_ATOP)
    } else {
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }
}

fun isTraceEnabled(): Boolean = Trace.isEnabled()

fun createInsets(left: Int, top: Int, right: Int, bottom: Int): Insets {
    return Insets.of(left, top, right, bottom)
}

/**
 * Sets the color on the mutated drawable. Layer drawables and state list drawables
 * pass the color on to their children; drawables of other kinds are tinted.
 */
fun setColorRecursive(d: Drawable, color: Int) {
    // Mutating first gives the drawable its own state, so drawables that share constant state with
    // it keep their original color.
    when (val dm = d.mutate()) {
        is ColorDrawable -> {
            dm.color = color
            return
        }
        is GradientDrawable -> {
            dm.setColor(color)
            return
        }
        is LayerDrawable -> {
            val num = dm.numberOfLayers
            if (num == 0) return
            for (i in 0 until num) {
                val childDrawable = dm.getDrawable(i)
                setColorRecursive(childDrawable, color)
            }
            return
        }
        is ShapeDrawable -> {
            dm.paint.color = color
            return
        }
        is StateListDrawable -> {
            // The cast assumes a DrawableContainerState, whose children array is indexed by the
            // lookups below.
            val state = dm.constantState as DrawableContainer.DrawableContainerState
            if (state.childCount == 0) return
            // These lookups run only on Q and later; below Q a state list drawable is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val children = state.children
                // Each lookup returns the index of the entry matching that single state, or a
                // negative value. With no activated entry, -1 is dropped by takeIf and only the
                // checked and selected children get the color.
                dm.findStateDrawableIndex(
                    intArrayOf(android.R.attr.state_activated)
                ).takeIf { it >= 0 }?.let { setColorRecursive(children[it], color) }
                dm.findStateDrawableIndex(
                    intArrayOf(android.R.attr.state_checked)
                ).takeIf { it >= 0 }?.let { setColorRecursive(children[it], color) }
                dm.findStateDrawableIndex(
                    intArrayOf(android.R.attr.state_selected)
                ).takeIf { it >= 0 }?.let { setColorRecursive(children[it], color) }
            }
            return
        }
        else -> {
            d.setTint(color)
            return
        }
    }
}
