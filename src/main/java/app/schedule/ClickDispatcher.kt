/*
 * Routes every click to an action chosen by the integer kind. Each branch casts target to the type
 * that branch expects and calls one method on it, so the pair passed to the constructor must
 * match; a mismatched target throws ClassCastException on the first click. Kind 6 opens a Material
 * date picker for a TimetableFragment and hands the result back through a timetable callback.
 * Kinds 24 and 26 work on an EditText held by the target. Any kind not listed, such as 3, 5, 7,
 * 22, 23 or 27, falls to the else branch and is treated as a TrafficAlertAction.
 */
package app.schedule

import android.text.method.PasswordTransformationMethod
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.valratix.mobi.R
import app.aroundme.ui.TimetableCallbackListener
import app.aroundme.ui.TimetableFragment
import app.aroundme.ui.TimetableTimeCallback
import app.dispatch.SwitchAction
import app.journey.ui2.RoadmapActionRunner
import app.preferences2.CallbackAction
import app.preferences2.JourneyResultsAdapter
import app.preferences2.SecondaryAction
import app.preferences2.StepAction
import app.search.FavoriteAutoCompletionFragment
import app.stations.StationsFragment
import app.traffic.alert.TrafficAlertAction
import app.util2.isAppCompatActivity
import alertdialog.LineAlertNotificationDialog
import alertdialog.LineAlertResultDialog
import landador.io.AnalyticsAction
import landador.io.ElementType
import org.joda.time.DateTime
import schedule.model.BottomSheetSource
import schedule.model.ScheduleType

class ClickDispatcher(val target: Any, val kind: Int) :
	View.OnClickListener {

	/**
	 * No branch reads the clicked view; the listener acts only on target and kind, so one instance
	 * can serve any view.
	 */
	override fun onClick(view: View) {
		when (kind) {
        1 -> (target as SimpleAction).invoke()
        2 -> (target as SimpleAction).invoke()
        4 -> (target as StationsFragment).onBackButtonClicked()
        6 -> {
            val fragment = target as TimetableFragment
            fragment.scheduleListener?.logEvent(
                ScheduleType.TIMETABLE,
                AnalyticsAction.TAP,
                BottomSheetSource.DATE,
                ElementType.BUTTON
            )
            // When isAppCompatActivity accepts the fragment's context, that context is the
            // activity; otherwise the context must be a ContextThemeWrapper whose base context is
            // the activity, or the casts throw.
            val fragmentManager = if (isAppCompatActivity(fragment.context)) {
                (fragment.context as AppCompatActivity).supportFragmentManager
            } else {
                ((fragment.context as ContextThemeWrapper).baseContext as AppCompatActivity).supportFragmentManager
            }
            // Past dates open on today; the selectable range ends one year after the opened date
            val selection: Long
            val end: Long
            // todayInUtcMilliseconds is midnight UTC of the current day, so a selectedDate from
            // yesterday opens on today, while a selectedDate later today keeps its own millis and
            // its own one-year end.
            if (fragment.selectedDate.millis < MaterialDatePicker.todayInUtcMilliseconds()) {
                selection = MaterialDatePicker.todayInUtcMilliseconds()
                end = DateTime.now().plusYears(1).millis
            } else {
                selection = fragment.selectedDate.millis
                end = fragment.selectedDate.plusYears(1).millis
            }
            // The validator disables every day before today and setEnd caps the calendar, so the
            // pickable window runs from today to end.
            val constraints = CalendarConstraints.Builder()
                .setValidator(DateValidatorPointForward.now())
                .setEnd(end)
                .build()
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTheme(R.style.Schedule_MaterialCalendar)
                .setCalendarConstraints(constraints)
                .setSelection(selection)
                .build()
            // The picker result goes to a TimetableTimeCallback built with this fragment, wrapped
            // as the positive-button listener; a dismissed picker calls nothing.
            picker.addOnPositiveButtonClickListener(
                TimetableCallbackListener(TimetableTimeCallback(fragment, 1))
            )
            // The picker is shown with a null fragment tag.
            picker.show(fragmentManager, null)
        }
        8 -> (target as CallbackAction).invoke()
        9 -> (target as CallbackAction).invoke()
        10 -> (target as StepAction).invoke()
        11 -> (target as CallbackAction).invoke()
        12 -> (target as CallbackAction).invoke()
        13 -> (target as SecondaryAction).invoke()
        14 -> (target as SecondaryAction).invoke()
        15 -> (target as JourneyResultsAdapter).imageLoader.invoke()
        16 -> (target as SwitchAction).invoke()
        17 -> (target as LineAlertNotificationDialog).dismiss()
        18 -> (target as LineAlertResultDialog).dismiss()
        19 -> (target as FavoriteAutoCompletionFragment).onApplyClick()
        20 -> (target as RoadmapActionRunner).invoke()
        21 -> (target as SwitchAction).invoke()
        24 -> {
            val delegate = target as t6.c_2
            val editText = delegate.i
            // A null field makes the click do nothing; otherwise the text is emptied before p is
            // called.
            if (editText != null) {
                editText.text?.clear()
                delegate.p()
            }
        }
        25 -> (target as t6.i).t()
        26 -> {
            val delegate = target as t6.s_2
            val editText = delegate.f
            if (editText != null) {
                // selectionEnd is read before the change so the cursor can be put back after the
                // text is re-rendered; it is -1 when there is no selection, and that case is
                // skipped.
                val selectionEnd = editText.selectionEnd
                // A masked field becomes plain text by dropping the transformation; any other
                // state gets the shared password mask.
                if (editText.transformationMethod is PasswordTransformationMethod) {
                    editText.transformationMethod = null
                } else {
                    editText.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                if (selectionEnd >= 0) {
                    editText.setSelection(selectionEnd)
                }
                delegate.p()
            }
        }
        28 -> (target as SwitchAction).invoke()
		else -> (target as TrafficAlertAction).invoke()
		}
	}
}
