/*
 * Converts an EvTechVad cart item into the shared CartItem model. It copies the item's own
 * currency, quantity, price and VAT, and passes the nested product to the injected
 * ProductMapperEvTechVad, so cart lines reuse the same product conversion.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadCartItem
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CartItemMapperEvTechVad @Inject constructor(
    private val productMapperEvTechVad: ProductMapperEvTechVad
) : BaseDataMapper<EvTechVadCartItem, CartItem>() {

    override fun transform(entity: EvTechVadCartItem): CartItem {
        val cartItem = CartItem()
        // The id and title come from the nested product, not from the cart item itself.
        cartItem.id = entity.evTechVadProduct.id
        cartItem.title = entity.evTechVadProduct.title
        cartItem.currency = entity.currency
        cartItem.quantity = entity.quantity
        cartItem.price = entity.price
        cartItem.vat = entity.vat

        cartItem.product = productMapperEvTechVad.transform(entity.evTechVadProduct)

        return cartItem
    }

}
