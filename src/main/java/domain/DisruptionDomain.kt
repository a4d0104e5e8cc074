/*
 * Ties a disruption id to one line and stop area, with a mutable list of periods.
 */
package domain

data class DisruptionDomain(
        val id: String,
        val lineId: String,
        val stopAreaId: String,
        val periods: ArrayList<PeriodDomain>
)
