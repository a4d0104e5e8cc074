package app.journey2

import app.journey.config.DepartureMode
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import datetime.isNowInRange
import org.joda.time.DateTime

class DateTimeChangeHandler(val receiver: JourneysFragment) : (DepartureMode, DateTime) -> Unit {
    override operator fun invoke(timeReference: DepartureMode, dateTime: DateTime) {
        // A time judged to be now is stored as null rather than as a fixed instant.
        receiver.viewModel.journeyParams.dateTime =
            if (isNowInRange(dateTime)) null else dateTime
        receiver.viewModel.journeyParams.dateTimeRepresents = timeReference

        receiver.binding.dateTimeText.text = receiver.formatDepartureTime(receiver.viewModel.journeyParams.dateTime)
        // Results are refreshed only when the journeys tab was last shown.
        if (receiver.viewModel.previousTab == SearchTab.JOURNEYS) {
            receiver.setLeaveEarlierEnabled(dateTime.isAfterNow)
            JourneysFragment.resetTransportsTab(receiver)
            receiver.requestJourneys()
            receiver.selectDefaultTab()
        }
    }
}
