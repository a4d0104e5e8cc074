/*
 * Acts as a single-argument callback whose input type depends on mode. In MODE_SEARCH it takes a
 * query string, filters the fragment's station list, hands the matches to the StationAdapter and
 * reports an edit event. Any other mode takes a Boolean and reports a tap event only when it is
 * true.
 */
package app.stations

import app.schedule.ui.StationAdapter
import landador.io.AnalyticsAction
import landador.io.ElementType
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType

import java.text.Normalizer
import java.util.regex.Pattern

class StationSearchFilter(@JvmField val viewModel: StationsFragment, @JvmField val mode: Int) : (Any) -> Any {

    override fun invoke(param: Any): Any {
        when (mode) {
            MODE_SEARCH -> {
                // A non-String argument throws ClassCastException here.
                param as String
                // NFD splits "ü" into "u" plus a combining mark, which the regex strips, so the
                // query "zur" matches "Zürich" without regard to case; a null list value gives an
                // empty list.
                val stations = viewModel.viewModel.stationsLiveData
                    .value
                    ?.filter {
                        // Skip the excluded station and match the name without diacritics
                        it.id != viewModel.excludedStationId &&
                                Normalizer.normalize(it.name, Normalizer.Form.NFD).replace(
                                    Pattern.compile("\\p{InCombiningDiacriticalMarks}+").toRegex(),
                                    ""
                                ).contains(param, true)
                    }
                    ?: emptyList()
                (viewModel.binding.paddingTop.adapter as StationAdapter).setStations(stations)
                // Reported on every query, including an empty one.
                viewModel.scheduleListener?.update(ScheduleType.STATIONS, AnalyticsAction.EDIT, AnalyticsCategory.SEARCH, ElementType.FIELD)
            }

            else -> {
                param as Boolean
                if (param) {
                    viewModel.scheduleListener?.update(ScheduleType.STATIONS, AnalyticsAction.TAP, AnalyticsCategory.SEARCH, ElementType.FIELD)
                }
            }
        }
        return Unit
    }

    companion object {

        /**
         * Any mode other than 0 takes the Boolean branch.
         */
        const val MODE_SEARCH = 0
    }
}
