/*
 * Runs a purchase for an email through the repository and re-wraps its outcome: a failure passes
 * through as Result.fail, and otherwise the fetched value becomes Result.success.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookPaymentRepository
import javax.inject.Inject

class BookPaymentUseCase @Inject constructor(
    private val bookPaymentRepository: BookPaymentRepository
): BaseAsyncUseCase<BookPaymentDomain, BookPaymentUseCase.Params>() {

    data class Params(
            val email: String
    )

    override suspend fun execute(params: Params): Result<BookPaymentDomain> {
        val paymentResult = bookPaymentRepository.purchase(params.email)
        /**
         * Checks for failure first, so get() is read only on the success branch.
         */
        return if (paymentResult.hasFailed()) {
            Result.fail(paymentResult.failure())
        } else {
            Result.success(paymentResult.get())
        }
    }
}
