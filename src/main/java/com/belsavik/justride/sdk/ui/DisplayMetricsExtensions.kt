package com.belsavik.justride.sdk.ui

import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * A convenience method to convert a dp value to its px equivalent.
 */
fun DisplayMetrics.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)

/**
 * A convenience method to convert a mm value to its px equivalent.
 */
fun DisplayMetrics.mmToPx(mm: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, this)
