package com.belsavik.justride.sdk.ui.configuration

import android.util.DisplayMetrics

import com.belsavik.justride.sdk.ui.dpToPx

/**
 * An object wrapper so dp conversion can be passed around as a helper.
 */
internal class DimensionsHelper(private val displayMetrics: DisplayMetrics) {

    /**
     * Returns the number of pixels that represent the [dp] value.
     */
    fun dpToPx(dp: Float): Float = displayMetrics.dpToPx(dp)
}
