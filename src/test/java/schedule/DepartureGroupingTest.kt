package schedule

import app.domain3.PassageDomain
import app.domain3.TerminusScheduleDomain
import app.transit.buildTimetable
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** Next departures of a station grouped by direction, as the favourite stations show them. */
class DepartureGroupingTest {
    private val now = DateTime(2026, 12, 17, 8, 0)

    private fun direction(name: String, vararg realtime: Boolean) = TerminusScheduleDomain(
        now, name, "id:$name", "forward",
        realtime.mapIndexedTo(ArrayList()) { i, live -> PassageDomain(now.plusMinutes(5 * (i + 1)), live) }, "route:$name"
    )

    @Test
    fun keepsThreeTimesPerDirectionAndDropsEmptyDirections() {
        val timetable = listOf(
            direction("Harbour", false, false, false, true),
            direction("Depot"),
            direction("Airport", false, true)
        ).buildTimetable()

        assertEquals(listOf("Harbour", "Airport"), timetable.map { it.direction })
        assertEquals(listOf(now.plusMinutes(5), now.plusMinutes(10), now.plusMinutes(15)), timetable[0].passages)
        // Only the kept times count: a real-time fourth departure does not mark the direction live.
        assertEquals(listOf(false, true), timetable.map { it.isRealTime })
    }
}
