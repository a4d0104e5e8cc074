package app.journey2

import androidx.core.os.ConfigurationCompat
import app.callback.formatDateTime

class TimeChangeListener(
    val fragment: DateTimeDialogFragment,
    val timePicker: android.widget.TimePicker
) : android.widget.TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: android.widget.TimePicker?, hourOfDay: Int, minute: Int) {
        // Seconds and millis are zeroed to the picker's minute precision.
        fragment.selection = fragment.selection.withTime(hourOfDay, minute, 0, 0)
        // Only the first locale is compared, by its language. French locales get HH:mm, and all
        // others get 12-hour h:mm a.
        val pattern = ConfigurationCompat.getLocales(timePicker.context.resources.configuration)
            .get(0).let { locale ->
                if (locale?.language == java.util.Locale.FRENCH.language) "HH:mm" else "h:mm a"
            }
        fragment.binding.materialButtonDateTimeDialogSwitchToTime.text = fragment.selection.formatDateTime(pattern)
    }
}
