/*
 * Request body for creating an internet account: a namespaced "question" root holding the header,
 * card and account blocks, which are written in the order that @Order lists them.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * All three elements are required, so reading XML that lacks any one of them fails.
 */
@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/CreerCompteInternetV2/V2.0")
@Order(elements = ["entete", "carte", "compteInternet"])
data class CreateAccountRequest @JvmOverloads constructor(
        @field:Element(name = "entete")
        var header: Header? = null,

        @field:Element(name = "carte")
        var card: Card? = null,

        @field:Element(name = "compteInternet")
        var internetAccount: InternetAccount? = null
)
