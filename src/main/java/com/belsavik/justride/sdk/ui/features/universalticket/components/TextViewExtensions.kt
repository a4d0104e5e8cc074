/*
 * Three presets that apply an SDK text style to a TextView, then set alignment and line spacing on
 * top of it. The title and body presets align to the start, and the main preset centres its text.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.view.Gravity
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.belsavik.justride.sdk.R

internal fun TextView.setUniversalTicketTitleTextAppearance() {
    TextViewCompat.setTextAppearance(this, R.style.JustRideSDKUniversalTitleTextAppearance)
    gravity = Gravity.START
    setLineSpacing(0F, LINE_MULTIPLIER)
}

internal fun TextView.setUniversalTicketMainTextAppearance() {
    TextViewCompat.setTextAppearance(this, R.style.JustRideSDKUniversalMainTextAppearance)
    gravity = Gravity.CENTER
    setLineSpacing(0F, LINE_MULTIPLIER)
}

internal fun TextView.setUniversalTicketBodyTextAppearance() {
    TextViewCompat.setTextAppearance(this, R.style.JustRideSDKUniversalTicketBodyTextAppearance)
    gravity = Gravity.START
    setLineSpacing(0F, LINE_MULTIPLIER)
}

private const val LINE_MULTIPLIER = 1.4F
