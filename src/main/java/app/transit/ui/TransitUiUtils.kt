package app.transit.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import app.filter.model.PeriodAlertModel
import app.journey.mapper.JourneyMapper
import base.BaseFragment
import com.google.android.material.button.MaterialButton

/** Helpers of the alert schedule's period rows. */
object TransitUiUtils {
    /** The full names of the days [period] is set on, in week order, joined by commas. */
    fun formatSelectedDays(context: Context, period: PeriodAlertModel): String =
        listOf(period.monday, period.tuesday, period.wednesday, period.thursday, period.friday, period.saturday, period.sunday)
            .withIndex().filter { it.value }.joinToString(", ") { JourneyMapper.formatDayOfWeek(it.index + 1, true) }

    /** A set day is filled with the alert colour, an unset one is outlined on white. */
    fun applyButtonColors(button: MaterialButton, checked: Boolean, settings: BaseFragment.AlertSettings) {
        val colors = settings.colors(button.context)
        button.backgroundTintList = ColorStateList.valueOf(if (checked) colors.color else Color.WHITE)
        button.setTextColor(if (checked) colors.contrastTextColor else colors.color)
    }
}
