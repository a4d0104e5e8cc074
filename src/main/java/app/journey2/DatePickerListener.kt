/*
 * Copies each date the picker reports into the fragment's selection, then relabels the calendar
 * switch button with the date pattern from DateTimeDialogFragment.getDatePattern.
 */
package app.journey2

import app.callback.formatDateTime

class DatePickerListener(
    val fragment: DateTimeDialogFragment,
    val datePicker: android.widget.DatePicker
) : android.widget.DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months start at 0 but withDate takes months from 1, so March arrives as 2 and
        // is stored as 3.
        fragment.selection = fragment.selection.withDate(year, month + 1, dayOfMonth)
        fragment.binding.materialButtonDateTimeDialogSwitchToCalendar.text = fragment.selection.formatDateTime(
            DateTimeDialogFragment.getDatePattern(fragment, datePicker.context.resources),
        )
    }
}
