/*
 * Edits a cart entry through the repository's editFromCart, passing the item with an optional
 * quantity and date, and returns the outcome rebuilt as a Result of the item.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import java.util.Date
import javax.inject.Inject

class BookShopCartItemEditUseCase @Inject constructor(private val bookShopRepository: BookShopRepository) :
    BaseAsyncUseCase<BookShopItemDomain, BookShopCartItemEditUseCase.Params>() {


    override suspend fun execute(params: Params): Result<BookShopItemDomain> {

        val result =bookShopRepository.editFromCart(params.item, params.quantity, params.date)

        return if (result.hasFailed()) {
            Result.fail(result.failure())
        } else {
            Result.success(result.get())
        }

    }


    /**
     * Quantity and date default to null and reach editFromCart unchanged; no value is checked or
     * filled in here.
     */
    data class Params(val item:BookShopItemDomain, val quantity : Int? = null, val date:Date? = null)
}
