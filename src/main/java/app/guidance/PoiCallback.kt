/*
 * Routes the result of a per-entry fetch into GuidanceViewModel, with kind choosing the branch and
 * entry.key tagging the output. Kinds 0 and 1 map a PoiDomain to CAR_PARK or CAR_PARK_PRM
 * availability in parkData or carParkData. Any other kind turns a TerminusDomain into next
 * departure schedule days in departuresData. Failures go to handleFailure, and only the departure
 * branch stamps the entry key on the failure first.
 */
package app.guidance

import app.domain.PoiDomain
import app.domain.TerminusDomain
import app.journey.mapper.JourneyMapper
import app.journey.model.NextDeparturesGuidanceItemModel
import app.schedules.ScheduleMapper
import journey.request.RoadmapItemType
import landador.io.Outcome

internal class PoiCallback(
    private val viewModel: GuidanceViewModel,
    private val entry: Map.Entry<Int, *>,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
            // The argument must be an Outcome whose success value has the type this kind expects;
            // anything else makes the casts throw.
            val result = p1 as Outcome<*>
            if (result.isFailure()) {
                viewModel.handleFailure(result.getFailure())
            } else {
                val domain = result.value as PoiDomain
                viewModel.parkData.value =
                    Pair(
                        entry.key,
                        JourneyMapper.toSectionStat(domain, RoadmapItemType.CAR_PARK),
                    )
            }
        }
            1 -> {
            val result = p1 as Outcome<*>
            if (result.isFailure()) {
                viewModel.handleFailure(result.getFailure())
            } else {
                val domain = result.value as PoiDomain
                viewModel.carParkData.value =
                    Pair(
                        entry.key,
                        JourneyMapper.toSectionStat(domain, RoadmapItemType.CAR_PARK_PRM),
                    )
            }
        }
            else -> {
            val result = p1 as Outcome<*>
            if (result.isFailure()) {
                // tag the failure with the entry key before reporting it
                val failure = result.getFailure()
                failure.data = entry.key
                viewModel.handleFailure(failure)
            } else {
                val domain = result.value as TerminusDomain
                viewModel.departuresData.value =
                    NextDeparturesGuidanceItemModel(entry.key, ScheduleMapper.toScheduleDays(domain))
            }
        }
        }
        return Unit
    }
}
