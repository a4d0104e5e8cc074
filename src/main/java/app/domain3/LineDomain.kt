/*
 * A transit line with code, name, network, commercial and physical mode ids, disruption level, and
 * colors kept as strings.
 */
package app.domain3

data class LineDomain(
    val code: String,
    val color: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val disruptionLevel: Int,
    val id: String,
    val name: String,
    val network: NetworkDomain,
    val physicalModeId: String,
    val textColor: String
)
