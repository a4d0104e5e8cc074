/*
 * Wraps an ARGB colour int to derive related colours.
 */
package com.garlato.landador.ui.bookticket.core.ui

import androidx.core.graphics.ColorUtils

class Color(private val color: Int) {

   fun contrast(): Int {
      // Black text on light colours (luminance above 0.5), white on dark ones.
      return if (ColorUtils.calculateLuminance(color) > 0.5) {
         android.graphics.Color.BLACK
      } else {
         android.graphics.Color.WHITE
      }
   }

   fun darken(): Int {
      val hsv = FloatArray(3)
      android.graphics.Color.colorToHSV(color, hsv)
      // Scales HSV value to 60%, e.g. 1.0 becomes 0.6.
      hsv[2] *= 0.6f
      return android.graphics.Color.HSVToColor(hsv)
   }

   fun transparent(): Int {
      // Alpha 128 out of 255, about half opaque.
      return ColorUtils.setAlphaComponent(color, 128)
   }
}
