/*
 * Removes a quantity of an item from the cart via the repository's removeFromCart, then rebuilds
 * its outcome as a Result of the item, failure or success.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import javax.inject.Inject

class BookShopCartItemRemoveUseCase @Inject constructor(private val bookShopRepository: BookShopRepository) :
    BaseAsyncUseCase<BookShopItemDomain, BookShopCartItemRemoveUseCase.Params>() {


    override suspend fun execute(params: Params): Result<BookShopItemDomain> {

        val result =bookShopRepository.removeFromCart(params.item, quantity = params.quantity)

        return if (result.hasFailed()) {
            Result.fail(result.failure())
        } else {
            Result.success(result.get())
        }

    }


    /**
     * Quantity is non-null and defaults to 1, so Params(item) asks to remove one unit; its range
     * is not checked here.
     */
    data class Params(val item:BookShopItemDomain, val quantity : Int  = 1)
}
