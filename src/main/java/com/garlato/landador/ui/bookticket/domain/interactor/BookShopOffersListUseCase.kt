/*
 * Asks the book shop repository for the offers that match the given parameters and returns a new
 * Result. A repository failure is passed on unchanged; otherwise the fetched list becomes the
 * success value.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository

import javax.inject.Inject

class BookShopOffersListUseCase @Inject constructor(
    private val bookShopRepository: BookShopRepository
) : BaseAsyncUseCase<List<BookShopItemDomain>, BookShopOffersListUseCase.Params>() {

    /**
     * The defaults let callers leave out fields: Params() queries portal id "0" with
     * inAdaptedToCard false and no forced load.
     */
    data class Params(
        val portalTechnicalId: String = "0",
        val inAdaptedToCard: Boolean = false,
        val forceLoad: Boolean = false
    )

    override suspend fun execute(params: Params): Result<List<BookShopItemDomain>> {
        val tempResult = bookShopRepository.getOffers(
            portalTechnicalId = params.portalTechnicalId,
            inAdaptedToCard = params.inAdaptedToCard,
            forceLoad = params.forceLoad
        )

        if (tempResult.hasFailed()) return Result.fail(tempResult.failure())

        return Result.success(tempResult.get())
    }
}
