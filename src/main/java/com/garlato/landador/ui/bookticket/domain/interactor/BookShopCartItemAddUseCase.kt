/*
 * Adds a shop item to the cart: execute hands the item, an optional quantity and an optional date
 * to the repository's addToCart and returns its outcome rebuilt as a Result of the item.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import java.util.Date
import javax.inject.Inject

class BookShopCartItemAddUseCase  @Inject constructor(private val bookShopRepository: BookShopRepository) :
    BaseAsyncUseCase<BookShopItemDomain, BookShopCartItemAddUseCase.Params>() {


    override suspend fun execute(params: Params): Result<BookShopItemDomain> {

        val result =bookShopRepository.addToCart(params.item, params.quantity, params.date)

        // On failure only the failure is carried over; otherwise get() is called solely on success
        // and its value is wrapped anew.
        return if (result.hasFailed()) {
            Result.fail(result.failure())
        } else {
            Result.success(result.get())
        }

    }


    data class Params(val item:BookShopItemDomain, val quantity : Int? = null, val date:Date? = null)
}
