/*
 * Builds the XML question that turns an anonymous account into an internet account. Simple XML
 * writes the header first, then both account blocks, in the sequence set by @Order.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Both account fields have the InternetAccount type, so only their element names tell them apart
 * in the XML.
 */
@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/CreerCompteInternetV2/V2.0")
@Order(elements = ["entete", "compteInternet", "compteAnonyme"])
data class TransformAccountRequest @JvmOverloads constructor(
    @field:Element(name = "entete")
    var header: Header? = null,

    @field:Element(name = "compteInternet")
    var internetAccount: InternetAccount? = null,

    @field:Element(name = "compteAnonyme")
    var anonymousAccount: InternetAccount? = null
)
