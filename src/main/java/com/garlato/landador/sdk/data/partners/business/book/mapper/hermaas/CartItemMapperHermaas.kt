/*
 * Converts a Hermaas cart item into the shared CartItem model. The title comes from the nested
 * product, and the product itself is converted by the injected ProductMapperHermaas.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasCartItem
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CartItemMapperHermaas @Inject constructor(
    private val productMapperHermaas: ProductMapperHermaas
) : BaseDataMapper<HermaasCartItem, CartItem>() {

    override fun transform(entity: HermaasCartItem): CartItem {
        return CartItem().apply {
            title = entity.hermaasProduct.name
            quantity = entity.quantity
            // The cart price is taken from vatPrice, not from a plain price field.
            price = entity.vatPrice
            vat = entity.vat
            product = productMapperHermaas.transform(entity.hermaasProduct)
            // The currency symbol becomes the currency string, and a missing currency leaves it
            // null. No id is set on this cart item.
            currency = entity.currency?.sign
        }

    }
}
