package app.journey2

import app.journey.config.DepartureMode
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import app.transit.util.isNowInRange
import org.joda.time.DateTime
import java.io.Serializable

/** The date and time dialog's answer; it goes to the dialog in a Bundle, so it is Serializable. */
class DateTimeChangeHandler(@Transient val receiver: JourneysFragment) : (DepartureMode, DateTime) -> Unit, Serializable {
    override operator fun invoke(timeReference: DepartureMode, dateTime: DateTime) {
        // The fragment is not kept when the arguments are restored; there is nothing to update then.
        @Suppress("SENSELESS_COMPARISON")
        if (receiver == null) return
        // A time judged to be now is stored as null rather than as a fixed instant.
        receiver.getViewModel().request.dateTime =
            if (isNowInRange(dateTime)) null else dateTime
        receiver.getViewModel().request.dateTimeRepresents = timeReference

        receiver.requireBinding().materialButtonJourneysDatetime.text = receiver.formatDateTime(receiver.getViewModel().request.dateTime)
        // Results are refreshed only when the journeys tab was last shown.
        if (receiver.getViewModel().currentState == JourneysScreenState.JOURNEYS) {
            receiver.setEarlierButtonEnabled(dateTime.isAfterNow)
            receiver.showLoading()
            receiver.fetchJourneys()
            receiver.selectDefaultTab()
        }
    }
}
