/*
 * Stores each picker change in the owner's selection, keeping its date and zeroing seconds and
 * milliseconds; DateTime is immutable, so the new value is assigned back.
 */
package app.ui2

import android.widget.TimePicker
import org.joda.time.DateTime

class TimeChangedListener(val owner: TimeDialogFragment) : TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: TimePicker?, hour: Int, minute: Int) {
        val newTime: DateTime = owner.selection.withTime(
            hour,
            minute,
            0,
            0
        )

        owner.selection = newTime
    }
}
