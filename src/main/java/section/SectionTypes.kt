package section

import app.domain.SectionDomain
import expert.SectionType

/** Whether the section is of [type]: the domain keeps the API's type name ("public_transport"). */
fun isOfType(section: SectionDomain, type: SectionType): Boolean = section.type.equals(type.name, ignoreCase = true)
