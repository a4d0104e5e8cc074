/*
 * Holds a commercial mode's id and display name; every LineDomain carries one.
 */
package app.domain.report

data class CommercialModeDomain(
    val id: String,
    val name: String
)
