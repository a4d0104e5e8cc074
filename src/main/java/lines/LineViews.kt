package lines

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.domain.report.DaysDomain
import app.domain.report.PeriodAlertDomain
import app.filter.model.PeriodAlertModel
import app.ui.color.UiColor

/** Shows the line's code in the badge (the frame's text child), in the line's colours. */
fun FrameLayout.setLineCode(code: String, commercialModeId: String, color: UiColor, textColor: UiColor) {
    val text = getChildAt(0) as TextView
    text.text = code
    text.setBackgroundColor(color.color)
    text.setTextColor(textColor.color)
}

/** The mode's icon: the app ships no mode icons, so the view is hidden. */
fun ImageView.setLineModeIcon(physicalModeId: String, commercialModeId: String) {
    visibility = View.GONE
}

/** The period as the alert subscription takes it. */
fun PeriodAlertModel.toPeriodEntity() = PeriodAlertDomain(
    DaysDomain(monday, tuesday, wednesday, thursday, friday, saturday, sunday),
    startTime,
    endTime,
)
