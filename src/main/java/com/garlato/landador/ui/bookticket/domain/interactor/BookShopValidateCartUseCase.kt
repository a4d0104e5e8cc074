/*
 * Runs the repository's cart validation and wraps its outcome in a new Result: a failure is passed
 * on unchanged, otherwise the repository's Boolean becomes the success value.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository

import javax.inject.Inject

/**
 * validate the current cart
 */
class BookShopValidateCartUseCase @Inject constructor(
    private val bookShopRepository: BookShopRepository
) : BaseAsyncUseCase<Boolean, None>() {

    /**
     * Takes None, so nothing from the caller reaches validateCart.
     */
    override suspend fun execute(params: None): Result<Boolean> {
        val tempResult = bookShopRepository.validateCart()

        if (tempResult.hasFailed()) return Result.fail(tempResult.failure())

        return Result.success(tempResult.get())
    }
}
