/*
 * Describes a transit line by code, name, colours and commercial mode; its network may be null.
 */
package app.domain.report

data class LineDomain(
    val code: String,
    val color: String,
    val commercialMode: CommercialModeDomain,
    val id: String,
    val name: String,
    val network: NetworkDomain?,
    val physicalModeId: String,
    val textColor: String
)
