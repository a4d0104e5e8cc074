/*
 * Declares access to the basket's items, its total price and VAT, and an operation that drops the
 * basket.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.ui.bookticket.domain.BookBasketDomain

interface BookBasketRepository {

    fun items(): List<BookBasketDomain>

    fun totalPrice(): Price

    fun totalVat(): Price

    fun drop()

}
