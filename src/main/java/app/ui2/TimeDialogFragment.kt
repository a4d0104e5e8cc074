/*
 * Shows a time picker in a dialog so the user can accept or cancel a chosen time. onCreateView
 * inflates the card layout once and binds its cancel button, OK button and picker, throwing if any
 * is missing; onDestroyView drops that binding. onViewCreated reads the tint color and the
 * starting DateTime from the arguments. It presets the picker's hour and minute in the device's
 * 12- or 24-hour style, then wires the picker and both buttons to listener classes, passing 0 for
 * cancel and 1 for OK. The OK callback arrives as a fragment result keyed by the dialog's tag.
 */
package app.ui2

import androidx.viewbinding.ViewBindings
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.cardview.widget.CardView
import app.base.SizedDialogFragment
import app.ui.color.UiColor
import app.mapview.MapHelper
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import org.joda.time.DateTime

class TimeDialogFragment : SizedDialogFragment() {

    // A dialog recreated after its result was consumed gets no callback again, so OK then only
    // dismisses.
    var onOkClick: (Any?) -> Any? = {}
    /**
     * Assigned in onViewCreated from the arguments; reading it before then throws.
     */
    lateinit var selection: DateTime

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on that.
     */
    var binding: LandadorTimeDialogFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the dialog window's own background so only the inflated view is painted.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (binding == null) {
            val inflatedView = inflater.inflate(R.layout.landador_time_dialog_fragment, container, false)
            // Id of the view looked up last, reported when it is missing
            var missingId = R.id.material_button_time_dialog_cancel
            // Each lookup runs only after the previous one succeeded, and missingId is advanced
            // first, so on failure it names the first absent view.
            val cancelButton = ViewBindings.findChildViewById(inflatedView, R.id.material_button_time_dialog_cancel) as MaterialButton?
            if (cancelButton != null) {
                missingId = R.id.material_button_time_dialog_ok
                val okButton = ViewBindings.findChildViewById(inflatedView, R.id.material_button_time_dialog_ok) as MaterialButton?
                if (okButton != null) {
                    missingId = R.id.time_picker_time_dialog
                    val timePicker = ViewBindings.findChildViewById(inflatedView, R.id.time_picker_time_dialog) as TimePicker?
                    if (timePicker != null) {
                        binding = LandadorTimeDialogFragmentBinding(inflatedView as CardView, cancelButton, okButton, timePicker)
                    }
                }
            }
            if (binding == null) {
                val resourceName = inflatedView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val color = requireArguments().getInt("timeDialog:arg:color")
        // On API 33 and up the lookup goes through MapHelper.getSerializableCompat with the
        // DateTime class; older versions use the untyped call and cast.
        selection = if (Build.VERSION.SDK_INT >= 33) {
            MapHelper.getSerializableCompat(requireArguments(), "timeDialog:arg:selection", DateTime::class.java) as DateTime
        } else {
            requireArguments().getSerializable("timeDialog:arg:selection") as DateTime
        }
        // The opener hands the OK callback as a fragment result under this dialog's tag.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        parentFragmentManager.setFragmentResultListener(instanceTag, this) { _, result -> onOkClick = result.getSerializable("timeDialog:arg:onOkClick") as (Any?) -> Any? }

        // -1 means no color was passed
        val resolvedColor = if (color == -1) {
            // Falls back to a grey parsed from a hex string.
            UiColor("#808080").color
        } else color
        val timePicker = binding!!.timePickerTimeDialog
        timePicker.setIs24HourView(DateFormat.is24HourFormat(timePicker.context))
        timePicker.setHour(selection.hourOfDay)
        timePicker.setMinute(selection.minuteOfHour)
        timePicker.setOnTimeChangedListener(TimeChangedListener(this))
        binding!!.materialButtonTimeDialogCancel.apply {
            setTextColor(resolvedColor)
            setOnClickListener(PickerButtonListener(this@TimeDialogFragment, 0))
        }
        binding!!.materialButtonTimeDialogOk.apply {
            setTextColor(resolvedColor)
            setOnClickListener(PickerButtonListener(this@TimeDialogFragment, 1))
        }
    }

}
