package app.journey.card

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import app.ui.color.UiColor
import com.google.android.material.button.MaterialButton
import org.joda.time.DateTime

// View helpers of the guidance cards.

/** Runs [action] when the view is clicked. */
fun View.listenerAction(action: () -> Unit) = setOnClickListener { action() }

/** A colour with the colours derived from it (the text colour that reads on it, its shades). */
fun Int.toUiColor(): UiColor = UiColor().also {
    it.color = this
    it.contrastTextColor = it.computeContrastTextColor()
    it.darkShade = it.computeDarkShade()
    it.lightShade = it.computeLightShade()
}

/** This time to the minute: seconds and milliseconds dropped. */
fun DateTime.normalized(): DateTime = withSecondOfMinute(0).withMillisOfSecond(0)

/** A badge is a round spot, tinted afterwards with the colour of what it tells. */
fun ImageView.styleBadge() = setImageDrawable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(android.graphics.Color.WHITE) })

/** The text and icon of a button in [color]. */
fun MaterialButton.setButtonTint(color: Int) {
    setTextColor(color)
    iconTint = ColorStateList.valueOf(color)
}

fun View.updateMargins(bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.bottomMargin = bottom; layoutParams = it }
}

/** Tints the drawables beside the text (start, top, end, bottom). */
fun TextView.tintCompoundDrawables(color: Int) = compoundDrawablesRelative.forEach { it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }

/** The real-time icon blinks while departures are real-time. */
fun ImageView.startRealTimeAnimation() = startAnimation(AlphaAnimation(1f, 0.3f).apply {
    duration = 800
    repeatMode = Animation.REVERSE
    repeatCount = Animation.INFINITE
})
