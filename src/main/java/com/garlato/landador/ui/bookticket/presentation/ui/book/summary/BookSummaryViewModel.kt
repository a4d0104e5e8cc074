/*
 * Gives the summary screen pass-through calls to three repositories: the basket for its total
 * price and for dropping it, the user repository for whether the user is known and for their name,
 * and the shop repository for resetting it. Apart from the three repositories it declares no
 * fields, so each call reads or changes repository state directly.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.summary

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import javax.inject.Inject

class BookSummaryViewModel @Inject constructor(
    private val bookBasketRepository: BookBasketRepository,
    private val bookShopRepository: BookShopRepository,
    private val userRepository: UserRepository
) : BookTicketBaseViewModel() {
    fun totalPrice(): Price? = bookBasketRepository.totalPrice()

    fun drop() = bookBasketRepository.drop()

    fun isUserKnown(): Boolean = userRepository.isKnown()

    fun getUserName(): String? = userRepository.name()

    fun resetShop() = bookShopRepository.reset()
}
