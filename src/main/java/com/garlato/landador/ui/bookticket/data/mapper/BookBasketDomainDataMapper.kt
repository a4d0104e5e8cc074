/*
 * Maps a cart item into BookBasketDomain, keeping its id, title, price, quantity and currency.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookBasketDomain
import javax.inject.Inject

class BookBasketDomainDataMapper @Inject constructor() :
        BaseDataMapper<CartItem, BookBasketDomain>() {
    override fun transform(entity: CartItem): BookBasketDomain {
        // The product's id is used first; the cart item's own id is used only when the product or
        // its id is null.
        return BookBasketDomain(
            entity.product?.id ?: entity.id,
            entity.title,
            entity.price,
            entity.quantity,
            entity.currency)
    }
}
