/*
 * Loads the book-ticket data for one Activity and loading session through the repository. It
 * returns a new Result that holds either the repository's failure or its BookTicketLoaderDomain
 * value.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import android.app.Activity

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookTicketLoaderRepository

import javax.inject.Inject

class BookTicketLoaderUseCase @Inject constructor(
        private val bookTicketLoaderRepository: BookTicketLoaderRepository
) : BaseAsyncUseCase<BookTicketLoaderDomain, BookTicketLoaderUseCase.Params>() {

    /**
     * Both fields are required, unlike the shop offer parameters. Because Params keeps a live
     * Activity reference, an instance should not be held after that Activity is gone.
     */
    data class Params(
            val activity: Activity,
            val loadingSessionId: String
    )

    override suspend fun execute(params: Params): Result<BookTicketLoaderDomain> {
        val tempResult = bookTicketLoaderRepository.tickets(
                activity = params.activity,
                loadingSessionId = params.loadingSessionId
        )

        if (tempResult.hasFailed()) return Result.fail(tempResult.failure())

        return Result.success(tempResult.get())
    }
}
