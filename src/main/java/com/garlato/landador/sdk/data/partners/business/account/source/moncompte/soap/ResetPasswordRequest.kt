/*
 * Describes the password-reset request body as a namespaced question element in which the entete
 * header comes before compteInternet. generateResetPasswordRequest fills it with an account that
 * carries only the email.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "question")
@Namespace(reference = "http://www.keoliscrm.fr/ReinitialiserMotDePasse/V1.0")
@Order(
    elements = [
        "entete",
        "compteInternet"
    ]
)
data class ResetPasswordRequest @JvmOverloads constructor(
    @field:Element(name = "entete")
    var header: Header? = null,
    @field:Element(name = "compteInternet")
    var internetAccount: InternetAccount? = null
)
