/*
 * A FrameLayout that wraps one Button to act as a ticket activation control with text, an optional
 * tinted left icon, a coloured rounded background and a pressed overlay. The frame itself takes
 * clicks and focus while the inner button is inert, so the frame's pressed state drives a
 * foreground drawn over the button. The button's own background switches to a fixed colour when
 * disabled, which is why setEnabled forwards the flag. Colour or radius changes must rebuild both
 * the background and the overlay.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.ui.configuration.DrawableFactory
import com.belsavik.justride.sdk.ui.dpToPx
import com.belsavik.justride.sdk.ui.displayMetrics

internal class TicketActivationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var backgroundColour: Int = Color.BLACK,
    private var text: CharSequence = "",
    private var cornerRadius: Float = 0F
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are declared before the init block so their values are set when it runs. If they were
     * moved below it, they would still be unset during construction.
     */
    private var leftDrawable: Int? = null
    private val textColour = Color.WHITE
    private val pressedStateColour = Color.parseColor("#66000000")
    private val shadowColour = Color.parseColor("#33000000")
    private val disabledStateColour = Color.parseColor("#FFE4E4E4")

    private val activationButton: Button by lazy {
        // The four-argument constructor that applies a style resource exists only from API 21, so
        // older releases set padding, text appearance and all-caps by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Button(context, null, 0, R.style.JustRideSDKUniversalTicketActivationButton)
        } else {
            Button(context).apply {
                this@TicketActivationButton.displayMetrics.dpToPx(16F)
                    .toInt()
                    .let { paddingPx ->
                        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                    }
                ButtonCompat.setTextAppearance(this, R.style.JustRideSDKUniversalTicketActivationButton)
                isAllCaps = false
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The inner button ignores touches and focus, so clicks and the pressed state land on
            // the enclosing frame.
            isClickable = false
            isFocusable = false
        }
    }

    init {
        isClickable = true
        isFocusable = true

        activationButton.apply {
            text = this@TicketActivationButton.text
            setTextColor(textColour)

            leftDrawable?.let { addTintedLeftDrawable(it) }
        }

        updateBackgroundColour()
        updatePressedState()
        addView(activationButton)
    }

    fun setBackgroundWithCornerRadius(backgroundColour: Int, cornerRadius: Float) {
        this.backgroundColour = backgroundColour
        this.cornerRadius = cornerRadius
        updateBackgroundColour()
        updatePressedState()
    }

    fun setText(text: CharSequence) {
        this.text = text
        activationButton.text = text
    }

    /**
     * Null clears all four compound drawables, while an id replaces only the left one and keeps
     * the others.
     */
    fun setLeftDrawable(@DrawableRes drawableId: Int?) {
        leftDrawable = drawableId
        when (drawableId) {
            null -> activationButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            else -> activationButton.addTintedLeftDrawable(drawableId)
        }
    }

    /**
     * Forwarding the flag lets the inner button's state list show the disabled colour.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        activationButton.isEnabled = enabled
    }

    private fun updateBackgroundColour() {
        activationButton.setBackground(
            defaultStateColor = backgroundColour,
            disabledStateColor = disabledStateColour,
            shadowColor = shadowColour,
            cornerRadius = cornerRadius
        )
    }

    private fun updatePressedState() {
        val displayMetrics = this.displayMetrics
        val factory = DrawableFactory(displayMetrics)
        val frontDrawable = factory.create(
            backgroundColour = pressedStateColour,
            cornerRadius = cornerRadius
        )
        val pressStateDrawable = StateListDrawable().apply {
            // With only a pressed entry, no drawable matches when the frame is not pressed, so the
            // overlay appears only during a press.
            addState(intArrayOf(android.R.attr.state_pressed), frontDrawable)
        }

        foreground = pressStateDrawable
    }
}
