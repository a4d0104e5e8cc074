/*
 * Error reply with the same "reponse" root and header/report layout as the success replies,
 * differing only in its namespace reference.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "reponse")
@Namespace(reference = "http://www.keoliscrm.fr/Erreur")
@Order(elements = ["entete", "compteRendu"])
data class ErrorResponse @JvmOverloads constructor(
        @field:Element(name = "entete")
        var header: Header? = null,

        @field:Element(name = "compteRendu")
        var report: Report? = null
)
