package com.belsavik.justride.sdk.ui

import android.util.DisplayMetrics

import androidx.fragment.app.Fragment

/**
 * A convenience extension property for [Fragment] which returns the [DisplayMetrics] from the [Fragment]'s resources.
 */
val Fragment.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics
