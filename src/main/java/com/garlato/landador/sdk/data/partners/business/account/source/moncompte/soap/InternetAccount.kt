/*
 * Maps an internet account to an XML element whose six optional children are written in the @Order
 * sequence, one of them the nested owner element. All properties are mutable and null by default,
 * so a caller can fill in only the fields a request needs.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root
@Order(
    elements = [
        "idCompteInternet",
        "email",
        "motDePasse",
        "nouveauMotDePasse",
        "proprietaireCompteInternet",
        "statut"
    ]
)
data class InternetAccount @JvmOverloads constructor(
    @field:Element(name = "idCompteInternet", required = false)
    var internetAccountId: String? = null,
    @field:Element(name = "email", required = false)
    var email: String? = null,
    @field:Element(name = "motDePasse", required = false)
    var password: String? = null,
    @field:Element(name = "nouveauMotDePasse", required = false)
    var newPassword: String? = null,
    @field:Element(name = "proprietaireCompteInternet", required = false)
    var internetAccountOwner: InternetAccountOwner? = null,
    @field:Element(name = "statut", required = false)
    var status: String? = null
)
