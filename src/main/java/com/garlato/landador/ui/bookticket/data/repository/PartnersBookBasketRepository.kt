/*
 * Wraps the Partners SDK singleton's cart as a BookBasketRepository, holding no state of its own,
 * so each call reflects the cart at that moment.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.ui.bookticket.data.mapper.BookBasketDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository

import javax.inject.Inject

class PartnersBookBasketRepository @Inject constructor(
    private val bookBasketDomainDataMapper: BookBasketDomainDataMapper
) : BookBasketRepository {

    override fun items() = bookBasketDomainDataMapper.transform(Partners.getInstance().cartItems())

    /**
     * A null total from the SDK becomes a default-constructed Price, so callers never receive
     * null; totalVat uses the same fallback.
     */
    override fun totalPrice() = Partners.getInstance().cartTotalPrice() ?: Price()

    override fun totalVat() = Partners.getInstance().cartTotalVat() ?: Price()

    override fun drop() = Partners.getInstance().dropCart()
}
