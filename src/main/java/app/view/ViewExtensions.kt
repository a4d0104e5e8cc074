package app.view

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.view.ViewCompat

/** Feedback of a tap on the view. */
fun View.onTap() {
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

/** Marks the view as its screen's heading for accessibility services. */
fun View.setupAsTitle() {
    ViewCompat.setAccessibilityHeading(this, true)
}
