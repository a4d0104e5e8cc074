/*
 * Card block of an account-creation request, mapped to XML by Simple XML; both children are
 * optional, so null fields may be left out and absent elements read as null.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "carte")
@Order(elements = ["creation", "autreReseau"])
data class Card @JvmOverloads constructor(
        @field:Element(name = "creation", required = false)
        var creation: String? = null,

        @field:Element(name = "autreReseau", required = false)
        var otherNetwork: String? = null
)
