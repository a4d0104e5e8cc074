/*
 * Carries the password-change question: the header, then the internet account, in the order fixed
 * by @Order.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Its namespace, root and fields are the same as in UpdateEmailAccountRequest; only the class name
 * differs.
 */
@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/ModifierCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteInternet"])
data class UpdatePasswordRequest @JvmOverloads constructor(

    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "compteInternet")
    var internetAccount: InternetAccount? = null
)
