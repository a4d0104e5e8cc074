/*
 * A disruption of one line at one stop area, with its level and active time periods.
 */
package app.domain3

data class DisruptionDomain(
    val id: String,
    val level: Int,
    val lineId: String,
    val stopAreaId: String,
    val periods: ArrayList<PeriodDomain>
)
