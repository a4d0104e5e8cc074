/*
 * Disruption record with an integer level and a mutable ArrayList of PeriodDomain periods.
 */
package app.domain

data class DisruptionDomain(
    val effect: String,
    val id: String,
    val level: Int,
    val message: String,
    val periods: ArrayList<PeriodDomain>,
    val title: String
)
