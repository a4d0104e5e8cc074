/*
 * Groups a network's id and name with the disruptions listed under it.
 */
package app.domain.report

data class NetworkDomain(
    val id: String,
    val name: String,
    val disruptions: List<DisruptionDomain>
)
