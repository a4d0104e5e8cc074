/*
 * Shows a dialog where the user picks departure or arrival plus a date and time, and hands both to
 * a callback when OK is pressed. onViewCreated reads the starting mode and time from the arguments
 * and registers a result listener on the parent fragment manager, which stores the opener's
 * callback. It then styles each view from journeyConfig and journeyModel and wires the tab, picker
 * and button listeners. The mode lives in one Ref.ObjectRef shared by both tab listeners and the
 * OK button, and selectTab moves the indicator under whichever tab is chosen. The binding exists
 * only between onCreateView and onDestroyView, so every view access must happen inside that
 * window.
 */
package app.journey2

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.ConfigurationCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.fragment.app.FragmentResultListener
import android.text.format.DateFormat
import app.ui.base.PreferencesFragment
import app.callback.formatDateTime
import bindings.LandadorJourneyDateTimeDialogFragmentBinding
import app.journey.config.DepartureMode
import app.journey.extensions.toUserZone
import views.show
import views.setBackgroundTint
import fonts.FontFamily
import fonts.FontWeight
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime

class DateTimeDialogFragment : PreferencesFragment() {
    /**
     * Stays null until a result bundle arrives under requestKey; the OK button calls it through a
     * safe call, so with no callback OK only dismisses.
     */
    var onDateTimeSelected: ((DepartureMode, DateTime) -> Unit)? = null
    /**
     * Assigned from the arguments in onViewCreated before any picker or button text is built from
     * it; reading it earlier throws.
     */
    lateinit var selection: DateTime
    /** The key under which the opener hands the dialog its callback (bundle key [CALLBACK_KEY]). */
    val requestKey = "journey:tag:DateTimeDialogFragment"
    /**
     * Non-null only while the view exists.
     */
    private var _binding: LandadorJourneyDateTimeDialogFragmentBinding? = null
    /**
     * Casting null to the non-null binding type throws, so reading this before onCreateView or
     * after onDestroyView fails.
     */
    val binding: LandadorJourneyDateTimeDialogFragmentBinding
        get() = this._binding as LandadorJourneyDateTimeDialogFragmentBinding

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this._binding =
            LandadorJourneyDateTimeDialogFragmentBinding.inflate(layoutInflater, container, false)
        // Colour 0 is fully transparent, so the window paints nothing behind the inflated layout.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference drops the views with the view lifecycle; later reads of binding
        // throw.
        this._binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Shared with the tab and OK listeners, which read and update it
        val mode = Ref.ObjectRef<DepartureMode>()
        // Both arguments must be present with these exact types; a missing or differently typed
        // value makes the cast throw.
        mode.element = this.requireArguments()["journey:arg:dateTimeRepresents"] as DepartureMode
        this.selection = this.requireArguments()["journey:arg:selection"] as DateTime
        // The listener is tied to this fragment's lifecycle and fires only for results set under
        // requestKey, replacing any earlier callback.
        this.parentFragmentManager.setFragmentResultListener(
            this.requestKey,
            this,
            // The opener's callback, taken from the result bundle, receives the chosen mode and time.
            FragmentResultListener { _, bundle -> @Suppress("UNCHECKED_CAST", "DEPRECATION")
                onDateTimeSelected = bundle.getSerializable(CALLBACK_KEY) as ((DepartureMode, DateTime) -> Unit)? }
        )
        val headerBackground = this.binding.viewDateTimeDialogHeaderBackground
        val preferencesDomain = this.journeyConfig
        headerBackground.setBackgroundTint(preferencesDomain.colors.primary)
        this.binding.viewDateTimeDialogDepartureArrivalBackground.setBackgroundTint(preferencesDomain.colors.background)
        val departureTextView = this.binding.textViewDateTimeDialogDeparture
        val context = departureTextView.context
        val uiModel = this.journeyModel
        departureTextView.typeface =
            uiModel.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        // Only the tab matching the starting mode is selected, without animation, so the indicator
        // appears in place on first layout; selectTab then overrides its text colour with accent.
        if (mode.element == DepartureMode.DEPARTURE) {
            departureTextView.setBackgroundTint(preferencesDomain.colors.onPrimary)
            departureTextView.setTextColor(preferencesDomain.colors.primary)
            this.selectTab(departureTextView, false)
        } else {
            departureTextView.setTextColor(preferencesDomain.colors.onPrimary)
        }
        departureTextView.setOnClickListener(
            DepartureArrivalClickListener(
                this,
                departureTextView,
                mode, 0
            )
        )
        val arrivalTextView = this.binding.textViewDateTimeDialogArrival
        arrivalTextView.typeface =
            uiModel.getFont(arrivalTextView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        if (mode.element == DepartureMode.ARRIVAL) {
            arrivalTextView.setBackgroundTint(preferencesDomain.colors.onPrimary)
            arrivalTextView.setTextColor(preferencesDomain.colors.primary)
            this.selectTab(arrivalTextView, false)
        } else {
            arrivalTextView.setTextColor(preferencesDomain.colors.onPrimary)
        }
        arrivalTextView.setOnClickListener(
            DepartureArrivalClickListener(
                this,
                arrivalTextView,
                mode, 1
            )
        )
        val datePicker = this.binding.datePickerDateTimeDialog
        // DatePicker months are zero-based while Joda's monthOfYear runs 1 to 12, so Joda month 3
        // becomes picker month 2.
        datePicker.init(
            this.selection.year,
            this.selection.monthOfYear - 1,
            this.selection.dayOfMonth,
            DatePickerListener(this, datePicker)
        )
        // The pickable range runs from the current instant to the same instant one year later, so
        // past days cannot be chosen.
        val now = DateTime.now().toUserZone()
        datePicker.minDate = now.millis
        datePicker.maxDate = now.plusYears(1).millis
        val timeButton = this.binding.materialButtonDateTimeDialogSwitchToTime
        timeButton.setBackgroundTint(preferencesDomain.colors.primary)
        timeButton.iconTint =
            ColorStateList.valueOf(preferencesDomain.colors.onPrimary)
        timeButton.typeface =
            uiModel.getFont(timeButton.context, FontFamily.NUMERIC, FontWeight.REGULAR)
        timeButton.setTextColor(preferencesDomain.colors.onPrimary)
        // The first configured locale decides the button text; it may be null, and the safe call
        // then falls to the 12-hour pattern. With "h:mm a" a time reads like 3:05 PM, with "HH:mm"
        // like 15:05.
        val timeLocale =
            ConfigurationCompat.getLocales(timeButton.context.resources.configuration)[0]
        // French locales show the time in 24-hour form
        timeButton.text = this.selection.formatDateTime(
            if (timeLocale?.language != Locale.FRENCH.language) {
                "h:mm a"
            } else {
                "HH:mm"
            }
        )
        timeButton.setOnClickListener(DateTimeDialogClickListener(this, 1))
        val timePicker = this.binding.timePickerDateTimeDialog
        // The picker follows the device's 12/24-hour setting, while the button text follows the
        // locale language, so the two can differ.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(timePicker.context))
        // Hour and minute are set before the change listener is attached, so these initial values
        // do not reach TimeChangeListener.
        this.binding.timePickerDateTimeDialog.hour = this.selection.hourOfDay
        this.binding.timePickerDateTimeDialog.minute = this.selection.minuteOfHour
        timePicker.setOnTimeChangedListener(
            TimeChangeListener(
                this,
                timePicker
            )
        )
        val dateButton = this.binding.materialButtonDateTimeDialogSwitchToCalendar
        dateButton.setBackgroundTint(preferencesDomain.colors.primary)
        dateButton.iconTint =
            ColorStateList.valueOf(preferencesDomain.colors.onPrimary)
        dateButton.typeface =
            uiModel.getFont(dateButton.context, FontFamily.NUMERIC, FontWeight.REGULAR)
        dateButton.setTextColor(preferencesDomain.colors.onPrimary)
        val resources = dateButton.context.resources
        // The pattern comes from getDatePattern, so it switches on the same locale rule as the
        // time button.
        dateButton.setText(this.selection.formatDateTime(getDatePattern(this, resources)))
        dateButton.setOnClickListener(DateTimeDialogClickListener(this, 0))
        val cancelButton = this.binding.buttonDateTimeDialogCancel
        cancelButton.typeface =
            uiModel.getFont(cancelButton.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        cancelButton.setTextColor(preferencesDomain.colors.primary)
        cancelButton.setOnClickListener(DateTimeDialogClickListener(this, 3))
        val nowButton = this.binding.buttonDateTimeDialogNow
        nowButton.typeface =
            uiModel.getFont(nowButton.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        nowButton.setTextColor(preferencesDomain.colors.primary)
        nowButton.setOnClickListener(DateTimeDialogClickListener(this, 2))
        val okButton = this.binding.buttonDateTimeDialogOk
        okButton.typeface =
            uiModel.getFont(okButton.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        okButton.setTextColor(preferencesDomain.colors.primary)
        // OK reads the mode from the shared reference and the current selection at press time, so
        // tab switches and picker changes made before the press are included.
        okButton.setOnClickListener {
            onDateTimeSelected?.invoke(mode.element, selection)
            dismiss()
        }
    }

    /**
     * Shows the indicator, highlights the given tab at full opacity in the accent colour, dims the
     * other to 0.6 opacity in onPrimary, and pins the indicator to all four edges of the given
     * tab. With animate true, the transition starts before any change, so those changes play over
     * 200 ms.
     */
    fun selectTab(textView: TextView, animate: Boolean) {
        val indicatorView = this.binding.viewDateTimeDialogSelected
        indicatorView.show()
        if (animate) {
            val transition: Transition = AutoTransition()
            transition.setDuration(200L)
            TransitionManager.beginDelayedTransition(this.binding.root, transition)
        }
        textView.alpha = 1.0f
        val preferencesDomain = this.journeyConfig
        textView.setTextColor(preferencesDomain.colors.accent)
        // Tabs are told apart by view id; any view other than the departure tab is treated as the
        // arrival tab and dims departure.
        if (textView.id == this.binding.textViewDateTimeDialogDeparture.id) {
            val otherTabView = this.binding.textViewDateTimeDialogArrival
            otherTabView.alpha = 0.6f
            otherTabView.setTextColor(preferencesDomain.colors.onPrimary)
        } else {
            val otherTabView = this.binding.textViewDateTimeDialogDeparture
            otherTabView.alpha = 0.6f
            otherTabView.setTextColor(preferencesDomain.colors.onPrimary)
        }
        // Pin the selection indicator to the edges of the chosen tab
        val constraintSet = ConstraintSet()
        // Cloning the root's current constraints keeps every other view where it is, so only the
        // indicator's four connections change; the root must be a ConstraintLayout.
        constraintSet.clone(this.binding.root)
        constraintSet.connect(
            indicatorView.id,
            ConstraintSet.BOTTOM,
            textView.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            indicatorView.id,
            ConstraintSet.END,
            textView.id,
            ConstraintSet.END
        )
        constraintSet.connect(
            indicatorView.id,
            ConstraintSet.TOP,
            textView.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            indicatorView.id,
            ConstraintSet.START,
            textView.id,
            ConstraintSet.START
        )
        constraintSet.applyTo(this.binding.root)
    }

    companion object {
        /**
         * The opener puts its callback in the result bundle under this key; it is read back with
         * getSerializable, so it must be Serializable.
         */
        const val CALLBACK_KEY = "app:bundle:onDateTimeSelected"

        /**
         * Picks a weekday-and-date pattern from the language of the first configured locale; a
         * null locale gives the non-French pattern.
         */
        fun getDatePattern(
            fragment: DateTimeDialogFragment,
            resources: Resources
        ): String {
            val locale =
                ConfigurationCompat.getLocales(resources.configuration)[0]
            // Uses the same locale match as the time button. French gives weekday, day,
            // month; all others give weekday, comma, month, day.
            return if (locale?.language == Locale.FRENCH.language) {
                "EEEE d MMMM"
            } else {
                "EEEE, MMMM d"
            }
        }
    }
}
