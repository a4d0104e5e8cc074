package com.belsavik.justride.sdk.ui

import android.util.DisplayMetrics
import android.view.View

/**
 * A convenience extension property for [View] which returns the [DisplayMetrics] from the [View]'s resources.
 */
val View.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics
