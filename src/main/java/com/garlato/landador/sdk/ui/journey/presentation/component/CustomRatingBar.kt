/*
 * Shows a read-only star rating whose theme drawable is rebuilt at construction. tintDrawable
 * walks the layer tree and turns each leaf into a rounded shape painted with a horizontally
 * repeating bitmap. It wraps progress layers in a start-aligned clip. The init block then tints
 * the background and progress layers, and onMeasure sizes the width as the first bitmap's width
 * times the star count.
 */
package com.garlato.landador.sdk.ui.journey.presentation.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import com.valratix.mobi.R
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.graphics.drawable.DrawableCompat

internal class CustomRatingBar(context: Context, attrs: AttributeSet?) :
    AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyle) {
    /**
     * This is the first bitmap met while rebuilding the drawable, and onMeasure treats its width
     * as one star.
     */
    private var sourceBitmap: Bitmap? = null

    init {
        // The user can't change the rating himself.
        setIsIndicator(true)

        // Apply specific color to the star bar.
        val drawable =
            tintDrawable(progressDrawable, false) as LayerDrawable
        // These lookups rely on tintDrawable copying layer ids, and the cast above throws
        // ClassCastException unless the theme's progress drawable rebuilds into a LayerDrawable.
        val background = drawable.findDrawableByLayerId(android.R.id.background)
        DrawableCompat.setTint(background, context.getColor(R.color.landador_gray_cc))
        val progress = drawable.findDrawableByLayerId(android.R.id.progress)
        DrawableCompat.setTint(progress, context.getColor(R.color.landador_journey_rating_start))
        progressDrawable = drawable
    }

    // Rebuilds the drawable with horizontally tiled bitmaps; progress layers are wrapped in a clip drawable.
    private fun tintDrawable(drawable: Drawable, filled: Boolean): Drawable {
        return when (drawable) {
            is DrawableWrapperCompat -> drawable.apply {
                // A wrapper keeps its identity, and only its inner drawable is swapped for the
                // rebuilt one.
                this.drawable?.let {
                    this.drawable = tintDrawable(it, filled)
                }
            }
            is LayerDrawable -> LayerDrawable(Array(drawable.numberOfLayers) { index ->
                val id = drawable.getId(index)
                tintDrawable(
                    drawable.getDrawable(index),
                    (id == android.R.id.progress || id == android.R.id.secondaryProgress)
                )
            }).apply {
                // Ids are copied by index so that later findDrawableByLayerId calls still resolve.
                for (i in 0 until drawable.numberOfLayers) setId(i, drawable.getId(i))
            }

            is BitmapDrawable -> {
                val targetBitmap = drawable.bitmap
                if (sourceBitmap == null) {
                    sourceBitmap = targetBitmap
                }
                // The eight radii give an x and a y of 5 px for each of the four corners.
                ShapeDrawable(
                    RoundRectShape(
                        floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f),
                        null,
                        null
                    )
                ).apply {
                    // REPEAT tiles the star across the width, while CLAMP keeps a single row
                    // vertically.
                    val shader = BitmapShader(targetBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                    paint.shader = shader
                    paint.colorFilter = drawable.paint.colorFilter
                    if (filled) {
                        // This returns from tintDrawable itself, not just from apply, and the clip
                        // shows a start-aligned fraction set by the drawable's level.
                        return ClipDrawable(this, Gravity.START, ClipDrawable.HORIZONTAL)
                    }
                }
            }

            else -> {
                // Other drawables are rasterized at their intrinsic size, and createBitmap throws
                // if either size is zero or negative.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                tintDrawable(BitmapDrawable(resources, bitmap), filled)
            }
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, 48 px stars with five stars request 240 px, and under an AT_MOST 200 spec
        // this resolves to 200 flagged as too small.
        sourceBitmap?.let { bitmap ->
            setMeasuredDimension(
                resolveSizeAndState(bitmap.width * numStars, widthMeasureSpec, 0),
                measuredHeight
            )
        }
    }
}
