/*
 * Holds the physical person who owns an internet account, nested as its XML owner element.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "proprietaireCompteInternet")
data class InternetAccountOwner(
    @field:Element(name = "personnePhysique")
    var physicalPerson: PhysicalPerson? = null
)
