package app.transit

import app.domain3.TerminusScheduleDomain

private const val DIRECTION_SCHEDULE_LIMIT = 3

/**
 * Keeps the first departure times of each direction and then removes directions without schedule.
 */
fun List<TerminusScheduleDomain>.buildTimetable(): ArrayList<DirectionSchedule> = this
        .map { terminusSchedule ->
            val passagePairs = og.u_2.S1(DIRECTION_SCHEDULE_LIMIT, terminusSchedule.passages.map { passage ->
                Pair(passage.departureDateTime, passage.isRealTime)
            })
            DirectionSchedule(
                    terminusSchedule.direction,
                    terminusSchedule.currentDateTime,
                    passagePairs.map { (dateTime, _) ->
                        dateTime
                    },
                    passagePairs.any { passagePair -> passagePair.second!! }
            )
        }
        .filterTo(ArrayList()) { directionSchedule ->
            directionSchedule.times.isNotEmpty()
        }
