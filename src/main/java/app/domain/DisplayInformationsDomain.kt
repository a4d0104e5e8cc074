/*
 * Holds code, colors, modes, direction and network as strings; links is a mutable ArrayList that
 * copy() shares rather than clones.
 */
package app.domain

data class DisplayInformationsDomain(
    val code: String,
    val color: String,
    val commercialMode: String,
    val direction: String,
    val lineCodeMode: LineCodeMode,
    val links: ArrayList<LinkDomain>,
    val network: String,
    val physicalMode: String,
    val textColor: String
    
)
