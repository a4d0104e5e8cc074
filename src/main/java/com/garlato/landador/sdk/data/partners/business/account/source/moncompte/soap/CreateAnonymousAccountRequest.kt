/*
 * Request for an anonymous account: it uses the same namespace and header as the named-account
 * request, has no card block, and puts the account data under "compteAnonyme".
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * The anonymous block reuses InternetAccount, so its XML children follow that type's own mapping.
 */
@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/CreerCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteAnonyme"])
data class CreateAnonymousAccountRequest @JvmOverloads constructor(
        @field:Element(name = "entete")
        var header: Header? = null,

        @field:Element(name = "compteAnonyme")
        var anonymousAccount: InternetAccount? = null
)
