/*
 * Converts an EvTechVad product into the shared Product model by copying its fields one by one and
 * deriving the ticket type from the source's type string.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.Product.TypeTicket
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProductMapperEvTechVad @Inject constructor(
) : BaseDataMapper<EvTechVadProduct, Product>() {

    override fun transform(entity: EvTechVadProduct): Product {
        val product = Product()
        product.id = entity.id
        product.libelle = entity.title
        product.descriptionShort = entity.shortDescription
        // The source's legalInfos fills descriptionLong, while the product's own legalInfos field
        // is set to an empty string further down.
        product.descriptionLong = entity.legalInfos
        product.price = entity.price
        product.currency = entity.currency
        product.maxQuantity = entity.maxQuantity
        // The checks run in this order: "pass" in any case (for example "PASS") gives MEMBERSHIP,
        // a null or blank value (such as "  ") gives UNKNOWN, and any other text (for example
        // "bus") gives TICKET. A null type fails the ignore-case equals and therefore reaches the
        // blank check.
        product.type = entity.type.let {
            if (it.equals("pass", true)) {
                TypeTicket.MEMBERSHIP
            } else if (it.isNullOrBlank()) {
                TypeTicket.UNKNOWN
            } else {
                TypeTicket.TICKET
            }
        }

        product.vat= entity.vat
        product.vatRate= entity.vatRate

        product.isSaleable= entity.isSaleable

        product.displayOrder= entity.displayOrder

        product.legalInfos = ""


        return product
    }
}
