/*
 * Builds rectangular GradientDrawable backgrounds from a fill colour, an optional 1dp border and
 * corner radii given in dp. Every dp value is converted to pixels with the held DisplayMetrics.
 * Both public create overloads and createDrawableWithShadow start from the private create, which
 * sets the shape, fill and stroke, and then they apply the radii. The shadow version stacks two
 * such shapes in a LayerDrawable.
 */
package com.belsavik.justride.sdk.ui.configuration

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics

import com.belsavik.justride.sdk.ui.dpToPx

internal class DrawableFactory(private val displayMetrics: DisplayMetrics) {

    fun create(backgroundColour: Int, cornerRadius: Float): Drawable {
        val radiusPixels = displayMetrics.dpToPx(cornerRadius)

        val drawable = create(backgroundColour, null)
        drawable.cornerRadius = radiusPixels

        return drawable
    }

    @Suppress("LongParameterList")
    fun create(
        backgroundColour: Int,
        borderColour: Int?,
        topLeftCornerRadius: Float,
        topRightCornerRadius: Float,
        bottomRightCornerRadius: Float,
        bottomLeftCornerRadius: Float
    ): Drawable {
        val topLeftCornerRadiusPixels = displayMetrics.dpToPx(topLeftCornerRadius)
        val topRightCornerRadiusPixels = displayMetrics.dpToPx(topRightCornerRadius)
        val bottomRightCornerRadiusPixels = displayMetrics.dpToPx(bottomRightCornerRadius)
        val bottomLeftCornerRadiusPixels = displayMetrics.dpToPx(bottomLeftCornerRadius)

        // GradientDrawable takes an x and a y radius for each corner, in top-left, top-right,
        // bottom-right, bottom-left order, so each value appears twice.
        val radii = floatArrayOf(
            topLeftCornerRadiusPixels,
            topLeftCornerRadiusPixels,
            topRightCornerRadiusPixels,
            topRightCornerRadiusPixels,
            bottomRightCornerRadiusPixels,
            bottomRightCornerRadiusPixels,
            bottomLeftCornerRadiusPixels,
            bottomLeftCornerRadiusPixels
        )

        val drawable = create(backgroundColour, borderColour)
        drawable.cornerRadii = radii

        return drawable
    }

    fun createDrawableWithShadow(backgroundColour: Int, shadowColour: Int, cornerRadius: Float): Drawable {
        val drawable = create(backgroundColour, cornerRadius)

        val shadowDrawable = create(shadowColour, cornerRadius)
        val shadowBottomInset = displayMetrics.dpToPx(2f).toInt()

        val layerDrawable = LayerDrawable(arrayOf(shadowDrawable, drawable))
        // Layer 1, the fill, is inset from the bottom, so the shadow shape beneath it shows as a
        // 2dp strip; at density 2.0 that strip is 4px.
        layerDrawable.setLayerInset(1, 0, 0, 0, shadowBottomInset)
        return layerDrawable
    }

    private fun create(backgroundColour: Int, borderColour: Int?): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColour)
            borderColour?.let {
                // The width is truncated to Int: at density 1.5 a 1dp border is 1.5px and becomes
                // 1px.
                val borderSize = displayMetrics.dpToPx(1f).toInt()
                setStroke(borderSize, it)
            }
        }
    }
}
