/*
 * Tints a drawable by painting a colour over its opaque pixels with SRC_ATOP. Hex strings are
 * parsed first.
 */
package com.belsavik.justride.sdk.ui.configuration

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

internal fun Drawable.setTintColor(tintColourHex: String) {
    val tintColour = Color.parseColor(tintColourHex)
    setTintColor(tintColour)
}

internal fun Drawable.setTintColor(tintColour: Int) {
    // mutate() keeps the filter from spreading to other drawables that share this constant state.
    mutate()
    setColorFilter(tintColour, PorterDuff.Mode.SRC_ATOP)
}
