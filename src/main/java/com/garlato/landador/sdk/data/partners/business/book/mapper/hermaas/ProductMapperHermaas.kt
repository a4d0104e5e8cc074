/*
 * Converts a Hermaas product into the shared Product model. It normalises the id, strips HTML from
 * the short description, applies defaults for missing quantity and type, and derives the VAT
 * amount from the two prices.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.Product.TypeTicket
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.sdk.engine.toolbox.extension.withoutHtmlTags

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.comparisons.compareValues

@Singleton
class ProductMapperHermaas @Inject constructor() : BaseDataMapper<HermaasProduct, Product>() {

    override fun transform(entity: HermaasProduct): Product {
        val product: Product = Product()
        // A missing id or any id up to -1 maps to an empty id
        product.id = if (compareValues(entity.id, -1) <= 0) "" else entity.id.toString()
        product.categoryName = entity.categoryName

        product.libelle = entity.name
        // Tags are removed from the short description, and a null short description becomes an
        // empty string.
        product.descriptionShort = entity.descriptionShort?.withoutHtmlTags() ?: ""
        product.descriptionLong = entity.descriptionLong
        product.price = entity.vatPrice
        product.currency = entity.currency?.sign

        // When the features or the maximum quantity are missing, the limit defaults to 100.
        product.maxQuantity = entity.features?.maximumQuantity ?: 100

        // A null result (no features or no custom type) and false both select TICKET, so this
        // mapper never produces UNKNOWN.
        product.type = when (entity.features?.customType?.equals("pass", true)) {
            true -> TypeTicket.MEMBERSHIP
            else -> TypeTicket.TICKET
        }

        product.legalInfos = entity.legalTerm
        // The VAT amount is vatPrice minus price, with a missing price counted as 0; for example,
        // 12.0 and 10.0 give 2.0. A null vatPrice leaves vat null.
        product.vat = entity.vatPrice?.run { this - (entity.price ?: 0f) }
        // The source's vat field holds the rate here, while the amount is computed on the line
        // above.
        product.vatRate = entity.vat

        return product
    }
}
