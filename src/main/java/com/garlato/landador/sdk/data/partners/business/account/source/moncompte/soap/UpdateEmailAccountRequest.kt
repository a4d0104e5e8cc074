/*
 * Carries the email-change question: a header followed by the internet account, written under the
 * root element "question".
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * It uses the same namespace, root and element order as UpdatePasswordRequest.
 */
@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/ModifierCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteInternet"])
data class UpdateEmailAccountRequest @JvmOverloads constructor(

    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "compteInternet")
    var internetAccount: InternetAccount? = null
)
