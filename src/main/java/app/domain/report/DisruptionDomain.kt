/*
 * Describes one disruption, with its effect, level, message, status and periods, plus an optional
 * owning network.
 */
package app.domain.report

data class DisruptionDomain(
    val effect: String,
    val id: String,
    val level: Int,
    val message: String,
    val network: NetworkDomain?,
    val periods: List<PeriodDomain>,
    val status: String,
    val title: String,
    val contributor: String

)
