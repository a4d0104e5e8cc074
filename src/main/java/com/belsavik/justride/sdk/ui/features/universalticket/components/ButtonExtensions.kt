/*
 * Button extensions for a tinted left icon and a rounded, state-dependent background. The tinted
 * variant loads and prepares the icon, then hands it to addLeftDrawable. setBackground builds one
 * drawable per enabled state with DrawableFactory and joins them in a StateListDrawable.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.belsavik.justride.sdk.ui.configuration.DrawableFactory
import com.belsavik.justride.sdk.ui.displayMetrics

internal fun Button.addTintedLeftDrawable(drawableId: Int) {
    // A missing resource returns null and leaves the button unchanged. mutate keeps the tint from
    // reaching other users of the same drawable, and tinting with textColors makes the icon follow
    // the text's state colours.
    ContextCompat.getDrawable(context, drawableId)?.let { drawable ->
        addLeftDrawable(
            DrawableCompat
                .wrap(drawable.mutate())
                .apply { DrawableCompat.setTintList(this, textColors) }
        )
    }
}

/**
 * Indices 1 to 3 are the top, right and bottom drawables, so only the left slot is replaced.
 */
internal fun Button.addLeftDrawable(drawable: Drawable) = setCompoundDrawablesWithIntrinsicBounds(
    drawable,
    compoundDrawables[1],
    compoundDrawables[2],
    compoundDrawables[3]
)

internal fun Button.setBackground(defaultStateColor: Int, disabledStateColor: Int, shadowColor: Int, cornerRadius: Float) {
    val displayMetrics = this.displayMetrics
    val factory = DrawableFactory(displayMetrics)
    val enabledDrawable = factory.createDrawableWithShadow(
        backgroundColour = defaultStateColor,
        shadowColour = shadowColor,
        cornerRadius = cornerRadius
    )
    val disabledDrawable = factory.create(
        backgroundColour = disabledStateColor,
        cornerRadius = cornerRadius
    )
    val newDrawable = StateListDrawable().apply {
        // StateListDrawable uses the first matching entry, and an empty state set matches
        // anything. The disabled entry must therefore come first, or it would never be shown.
        addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
        addState(intArrayOf(), enabledDrawable)
    }

    background = newDrawable
}
