/*
 * Maps a response's compteRendu element: a required return code and label, plus an optional
 * compteInternet account block.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "compteRendu")
data class Report @JvmOverloads constructor(
    @field:Element(name = "codeRetour")
    var code: String? = null,
    @field:Element(name = "libelleRetour")
    var label: String? = null,
    @field:Element(name = "compteInternet", required = false)
    var internetAccount: InternetAccount? = null
)
