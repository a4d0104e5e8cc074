/*
 * Holds the parsed reply of the password-reset call: a header and a report, both null until Simple
 * XML reads them in.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "reponse")
@Namespace(reference = "http://www.keoliscrm.fr/ReinitialiserMotDePasse/V1.0")
@Order(elements = ["entete", "compteRendu"])
data class ResetPasswordResponse @JvmOverloads constructor(

    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "compteRendu")
    var report: Report? = null
)
