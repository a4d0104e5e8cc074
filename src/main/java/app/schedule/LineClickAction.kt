/*
 * Forwards a tapped line, and the station it was listed under if any, to the owning adapter's
 * onLineClick, adding whether the search result has a database id.
 */
package app.schedule

import functions.BiCallback
import app.transit.AutoCompletionModel
import app.transit.LineModel
import app.transit.StationModel

class LineClickAction(val owner: ScheduleAdapter, val model: AutoCompletionModel, val mode: Int) : BiCallback {

    override fun invoke(line: Any?, station: Any?): Any? {
        val lineModel = line as LineModel
        val stationModel = station as StationModel?
        when (mode) {
            0 -> owner.onLineClick.invoke(model, lineModel, stationModel, model.databaseId != null)
            else -> owner.onLineClick.invoke(model, lineModel, stationModel, model.databaseId != null)
        }
        return Unit
    }
}
