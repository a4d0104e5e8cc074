package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmContract
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to transform CCM contract to cart item
 */
@Singleton
class CartItemMapperCcm @Inject constructor() : BaseDataMapper<CcmContract, CartItem>() {

    /**
     * Transform ccm contract to cart item
     *
     * @param entity     ccm contract input
     * @return           cart item result
     */
    override fun transform(entity: CcmContract): CartItem {
        val cartItem = CartItem()
        // The cart item keeps the contract id, while its product gets codeProduct;
        // GetOfferMapperCcm finds matching cart items by comparing against this product id.
        cartItem.id = entity.id.toString()

        val product = Product()
        product.id = entity.codeProduct.toString()
        cartItem.product = product

        cartItem.title = entity.libelleSvd
        // Price, currency and VAT are copied as they are; the quantity starts from the contract's
        // default.
        cartItem.price = entity.price
        cartItem.currency = entity.currency
        cartItem.quantity = entity.defaultQuantity
        cartItem.vat = entity.vat
        return cartItem
    }
}
