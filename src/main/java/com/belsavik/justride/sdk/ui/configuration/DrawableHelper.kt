package com.belsavik.justride.sdk.ui.configuration

import android.graphics.drawable.Drawable

internal class DrawableHelper {

    /**
     * Sets the Color Filter, as in paints the pixels.
     *
     * @param drawable The drawable.
     * @param tintColourHex The colour represented as a hex value i.e "#FF201C".
     */
    fun setDrawableTintColor(drawable: Drawable, tintColourHex: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setTintColor(tintColourHex)
    }

    fun setDrawableTintColor(drawable: Drawable, tintColour: Int) = drawable.setTintColor(tintColour)
}
