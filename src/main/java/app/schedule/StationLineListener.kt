package app.schedule

import app.transit.LineModel
import app.transit.StationModel

/** Told which line of a station's lines was picked. */
fun interface StationLineListener {
    fun invoke(line: LineModel, station: StationModel)
}
