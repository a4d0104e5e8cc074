/*
 * Fetches the offer detail for a shop item: execute calls the repository's getOfferDetail with the
 * given item and returns its outcome as a Result of the product type rather than the item type.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookProductDomain
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import javax.inject.Inject

class BookShopOfferDetailUseCase @Inject constructor(private val bookShopRepository: BookShopRepository) :
    BaseAsyncUseCase<BookProductDomain, BookShopOfferDetailUseCase.Params>() {


    override suspend fun execute(params: Params): Result<BookProductDomain> {

        val result =bookShopRepository.getOfferDetail(params.bookShopItemDomain)

        // A failure is passed on as a new failed Result; get() is read only after hasFailed()
        // returns false.
        return if (result.hasFailed()) {
            Result.fail(result.failure())
        } else {
            Result.success(result.get())
        }

    }




    data class Params(val bookShopItemDomain: BookShopItemDomain )
}
