/*
 * Turns terminus schedules into next-departure models, one per direction. Each direction keeps
 * only its first few departure times and a flag saying whether any kept time is real-time.
 * Directions left with no departures are dropped from the result.
 */
package app.transit

import app.domain3.PassageDomain
import app.domain3.TerminusScheduleDomain
import app.model2.NextDeparturesModel

/**
 * Caps departures per direction; for example, five passages yield only the first three.
 */
private const val DIRECTION_SCHEDULE_LIMIT = 3

/**
 * Keeps the first departure times of each direction and then removes directions without schedule.
 */
fun List<TerminusScheduleDomain>.buildTimetable(): ArrayList<NextDeparturesModel> = this
        .map { terminusSchedule ->
            val passagePairs = (terminusSchedule.passages as List<PassageDomain>).map { passage ->
                Pair(passage.departureDateTime, passage.isRealTime)
            }.take(DIRECTION_SCHEDULE_LIMIT)
            // The real-time flag is true if at least one kept passage is real-time, and passages
            // cut by the limit are ignored. The filter below runs after trimming, but a trimmed
            // list is empty only when there were no passages at all.
            NextDeparturesModel(
                    terminusSchedule.direction,
                    terminusSchedule.currentDateTime,
                    passagePairs.mapTo(ArrayList()) { (dateTime, _) ->
                        dateTime
                    },
                    passagePairs.any { passagePair -> passagePair.second!! }
            )
        }
        .filterTo(ArrayList()) { directionSchedule ->
            directionSchedule.passages.isNotEmpty()
        }
