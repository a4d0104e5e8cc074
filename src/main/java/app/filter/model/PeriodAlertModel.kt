package app.filter.model

import org.joda.time.DateTime

/**
 * Day flags and times are mutable, so equals and hashCode change when they are edited;
 * isNoDaySelected holds only when all seven flags are false.
 */
data class PeriodAlertModel(var monday: Boolean,
                            var tuesday: Boolean,
                            var wednesday: Boolean,
                            var thursday: Boolean,
                            var friday: Boolean,
                            var saturday: Boolean,
                            var sunday: Boolean,
                            var startTime: DateTime,
                            var endTime: DateTime,
                            val showDelete: Boolean): FilterModel(3) {
    /**
     * Check if no days of week are selected
     *
     * @return true if no days is selected
     */
    fun isNoDaySelected() = !monday && !tuesday && !wednesday && !thursday && !friday && !saturday && !sunday
}
