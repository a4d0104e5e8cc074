/*
 * Gives one alert window as a start and end time on the given days.
 */
package app.domain.report

import org.joda.time.DateTime

data class PeriodAlertDomain (
    val days: DaysDomain,
    val startTime: DateTime,
    val endTime: DateTime
)
