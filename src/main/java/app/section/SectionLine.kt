package app.section

import app.domain.SectionDomain

/** The line a section runs on, as the roadmap's shared journey model takes it: [code] is the line's id. */
class SectionLine(val code: String, val name: String, val color: String, val textColor: String, val network: String)

/** The line of a public-transport section, from its line id and its display informations. */
fun SectionDomain.toLine() = SectionLine(lineId, displayInformations.code, displayInformations.color, displayInformations.textColor, displayInformations.network)
