/*
 * Handles four kinds of button in the date and time dialog. Kind 0 shows the calendar panel and
 * hides the time panel, and kind 1 does the reverse. Kind 2 resets both pickers and the selection
 * to the current minute in the user's zone. Any other kind dismisses the dialog.
 */
package app.journey2

import app.journey.extensions.toUserZone
import views.ViewUtils

class DateTimeDialogClickListener(
    val fragment: DateTimeDialogFragment,
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (kind) {
            0 -> { // calendarButton
                ViewUtils.show(fragment.binding.linearLayoutDateTimeDialogCalendar)
                ViewUtils.hide(fragment.binding.linearLayoutDateTimeDialogTime)
            }
            1 -> { // clockButton
                ViewUtils.show(fragment.binding.linearLayoutDateTimeDialogTime)
                ViewUtils.hide(fragment.binding.linearLayoutDateTimeDialogCalendar)
            }
            2 -> { // nowButton
                val now = org.joda.time.DateTime.now()
                val nowInUserTimeZone = now.toUserZone()
                // Joda months start at 1 and DatePicker months start at 0, so a Joda month of 3
                // becomes 2.
                fragment.binding.datePickerDateTimeDialog.updateDate(
                    nowInUserTimeZone.year,
                    nowInUserTimeZone.monthOfYear - 1,
                    nowInUserTimeZone.dayOfMonth
                )
                fragment.binding.timePickerDateTimeDialog.hour =
                    nowInUserTimeZone.hourOfDay
                fragment.binding.timePickerDateTimeDialog.minute =
                    nowInUserTimeZone.minuteOfHour
                // This runs after the pickers are set, so it stays the final value even if their
                // change listeners also write the selection. Seconds and milliseconds are cleared
                // to match what the pickers can show.
                fragment.selection = nowInUserTimeZone.withSecondOfMinute(0).withMillisOfSecond(0)
            }
            else -> {
                fragment.dismiss()
            }
        }
    }
}
