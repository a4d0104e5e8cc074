package app.traffic.alert

import android.widget.Button
import app.journey.mapper.JourneyMapper
import com.google.android.material.button.MaterialButton
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderPeriodEditAlertBinding
import com.valratix.mobi.R

/** One period row of the alert schedule, with the spoken descriptions of its buttons. */
class AccessibilityHolder(val binding: LandadorTrafficHolderPeriodEditAlertBinding) : BaseAlertHolder(binding.rootLayout, 0) {
    companion object {
        /** Day [day] (1 Monday to 7 Sunday) in full, followed by "selected" when it is. */
        fun setCheckedDescription(button: MaterialButton, day: Int, checked: Boolean) {
            val name = JourneyMapper.formatDayOfWeek(day, true)
            button.contentDescription = if (checked) "$name, ${button.context.getString(R.string.accessibility_selected)}" else name
        }

        fun setStartTimeDescription(button: Button, time: String) {
            button.contentDescription = time
        }
    }
}
