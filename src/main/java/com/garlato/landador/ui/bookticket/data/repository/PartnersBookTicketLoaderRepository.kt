/*
 * Suspends until the Partners SDK finishes uploadProductIntoSe for the given activity and loading
 * session. A resulting CardProduct is mapped to a BookTicketLoaderDomain, and a failure is passed
 * on inside a Result.
 */
package com.garlato.landador.ui.bookticket.data.repository

import android.app.Activity

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.data.mapper.BookTicketLoaderDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookTicketLoaderRepository

import javax.inject.Inject

class PartnersBookTicketLoaderRepository @Inject constructor(
    private val bookTicketLoaderDomainDataMapper: BookTicketLoaderDomainDataMapper
) : BookTicketLoaderRepository {

    override suspend fun tickets(activity: Activity, loadingSessionId: String): Result<BookTicketLoaderDomain> {
        val params = UploadProductIntoSe.Params(activity, loadingSessionId)
        val result = awaitCallback<CardProduct> { callback ->
            params.attach(callback)
            Partners.getInstance().uploadProductIntoSe(params)
        }
        return if (result.hasFailed()) {
            // Re-wrapped because the success type differs: CardProduct here,
            // BookTicketLoaderDomain for the caller.
            Result.fail(result.failure())
        } else {
            Result.success(bookTicketLoaderDomainDataMapper.transform(result.get()))
        }
    }
}
