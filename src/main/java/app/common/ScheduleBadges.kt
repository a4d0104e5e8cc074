package app.common

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.internal.measurement.DisplayHelpers
import schedule.model.SessionHolder
import views.hide
import views.setBackgroundTint
import views.show

/** The icon the schedule configuration gives the line's commercial mode. */
fun ImageView.bindModeIcon(physicalModeId: String, commercialModeId: String) {
    setImageDrawable(SessionHolder.instance.config.getModeIcon(context, commercialModeId))
}

/**
 * The line's configured icon, or else a badge with its code in the line's colours. The text view
 * is the first child and the image view the second.
 */
fun FrameLayout.bindLineBadge(code: String, commercialModeId: String, color: Int, textColor: Int) {
    val textView = getChildAt(0) as TextView
    val imageView = getChildAt(1) as ImageView
    val icon = DisplayHelpers.drawable(context, SessionHolder.instance.config.lineResources
        .find { it.code == code && it.commercialModeId == commercialModeId }?.iconRes ?: 0)
    if (icon == null) {
        imageView.hide()
        textView.text = code
        textView.setTextColor(textColor)
        textView.setBackgroundTint(color)
        textView.show()
    } else {
        textView.hide()
        imageView.setImageDrawable(icon)
        imageView.show()
    }
}
