/*
 * Holds the parsed reply to a password change: a header and a report, read from the root element
 * "reponse" in the same namespace as UpdatePasswordRequest.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Both fields stay null unless the reply fills them.
 */
@Root(name = "reponse")
@Namespace(reference = "http://www.keoliscrm.fr/ModifierCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteRendu"])
data class UpdatePasswordResponse @JvmOverloads constructor(

    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "compteRendu")
    var report: Report? = null
)
