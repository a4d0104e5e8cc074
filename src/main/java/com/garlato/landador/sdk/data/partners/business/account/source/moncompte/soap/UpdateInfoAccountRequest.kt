/*
 * Carries the question that updates a person's details: a header followed by one PhysicalPerson
 * block. Simple XML treats each of these elements as required by default.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/ModifierPersonneV2/V2.0")
@Order(elements = ["entete", "personnePhysique"])
data class UpdateInfoAccountRequest @JvmOverloads constructor(
    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "personnePhysique")
    var physicalPerson: PhysicalPerson? = null
)
