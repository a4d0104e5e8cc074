package app.journey.ui2

import app.journey.model.SameJourneyScheduleModel

/** Told of the next departure of the same journey that the user picks in a public transport step. */
fun interface SchedulesListener {
    fun onScheduleSelected(model: SameJourneyScheduleModel, position: Int)
}
