/*
 * Reply to account creation: a "reponse" root carrying the header and a report, under the same
 * namespace as the request.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "reponse")
@Namespace(reference = "http://www.keoliscrm.fr/CreerCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteRendu"])
data class CreateAccountResponse @JvmOverloads constructor(
        @field:Element(name = "entete")
        var header: Header? = null,

        @field:Element(name = "compteRendu")
        var report: Report? = null
)
