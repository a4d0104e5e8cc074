package com.garlato.landador.sdk.engine.design

import androidx.core.graphics.ColorUtils

class Color {
    /**
    "value" to get this color value as Int
     */
    var value: Int = 0
        private set
    /**
    "transparent" to get this color transparent value as Int
     */
    val transparent: Int

    /**
     *  "contrast" to get auto contrast color as Int
     */
    val contrast: Int

    /**
     *  "darken" to get auto darken color as Int
     */
    val darken: Int

    /**
    Take color as hex String
     */
    constructor(hex: String) {
        // value must be assigned first: contrast(), darken() and transparent() all read it.
        this.value = toInt(hex)
        this.contrast = contrast()
        this.darken = darken()
        this.transparent = transparent()
    }

    /**
    Take color as Int
     */
    constructor(color: Int) {
        this.value = color
        this.contrast = contrast()
        this.darken = darken()
        this.transparent = transparent()
    }

    /**
     * Get contrast color (ex: if mainColor is Color.WHITE then contrast is Color.BLACK and vice versa)
     * So we use contrast color for write something in specific background color
     * If color is transparent, then contrast is transparent too
     *
     * @return contrast color as Int
     */
    private fun contrast(): Int {
        return when {
            // A value of 0 is fully transparent, so every derived color stays 0 as well.
            value == 0 -> 0
            // Light backgrounds (luminance above 0.5) get black text, dark ones get white.
            ColorUtils.calculateLuminance(value) > 0.5 -> android.graphics.Color.BLACK
            else -> android.graphics.Color.WHITE
        }
    }


    /**
     * Get darken color (brightness reduced to 60%)
     * So we use mainColorDarken for check something on specific mainColor.
     * If color is transparent, then darken is transparent too
     *
     * @return integer
     */
    private fun darken(): Int {
        return if (value == 0) {
            0
        } else {
            val darkenFactor = 0.6f
            val darkenHSV = FloatArray(3)
            android.graphics.Color.colorToHSV(value, darkenHSV)
            // Only brightness is scaled, and hue and saturation are kept. For example, V 1.0
            // becomes 0.6.
            darkenHSV[2] = darkenFactor * darkenHSV[2]
            android.graphics.Color.HSVToColor(darkenHSV)
        }
    }


    /**
     * Get transparent mainColor (Default mainColor transparent is 50%)
     * If color is transparent, then transparent is transparent too
     *
     * @return integer
     */
    fun transparent(alpha: Int = 128): Int {
        return if (value == 0) {
            0
        } else {
            // The default alpha of 128 out of 255 is about 50%. It replaces whatever alpha the
            // color already had.
            ColorUtils.setAlphaComponent(value, alpha)
        }
    }


    companion object {
        @JvmStatic
        fun toInt(hex: String) = when {
            // An empty string falls back to UI.gray. A malformed hex makes parseColor throw
            // IllegalArgumentException.
            hex.isEmpty() -> UI.gray.value
            hex.startsWith("#") -> android.graphics.Color.parseColor(hex)
            else -> android.graphics.Color.parseColor("#$hex")
        }
    }
}
