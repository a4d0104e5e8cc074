/*
 * Turns the SDK's callback-based purchase into a suspending call that returns a Result. It builds
 * Purchase.Params according to BookTicketUI's configurationType, attaches a callback and starts
 * the purchase on the Partners singleton. It then suspends in awaitCallback until a Purchasing or
 * a failure arrives. A success is mapped to a BookPaymentDomain by one of two paths, again chosen
 * by configurationType.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.data.mapper.BookPaymentDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookPaymentRepository

import javax.inject.Inject

class PartnersBookPaymentRepository @Inject constructor(
    private val bookPaymentDomainDataMapper: BookPaymentDomainDataMapper
) : BookPaymentRepository {

    override suspend fun purchase(userEmail: String): Result<BookPaymentDomain> {
        // The "knl" configuration sends the cart items along with the purchase request
        val params = if (BookTicketUI.instance.configurationType == "knl") {
            Purchase.Params(
                userEmail,
                Partners.getInstance().cartItems()
            )
        } else {
            Purchase.Params(
                userEmail
            )
        }
        val result = awaitCallback<Purchasing> { callback ->
            params.attach(callback)
            Partners.getInstance().purchase(params)
        }
        return if (result.hasFailed()) {
            // The failure is re-wrapped rather than returned as is, because the Result's type
            // parameter changes from Purchasing to BookPaymentDomain.
            Result.fail(result.failure())
        } else {
            // "qualanix" maps the whole Purchasing result; every other configuration keeps only its
            // url, paired with the Partners payment base url.
            if (BookTicketUI.instance.configurationType == "qualanix") {
                // QUALANIX
                Result.success(bookPaymentDomainDataMapper.transform(result.get()))
            } else {
                // Built by hand instead of through the mapper: the first field comes from the
                // purchase result and the second from the Partners instance.
                Result.success(
                    BookPaymentDomain(
                        result.get().url,
                        Partners.getInstance().paymentBaseUrl()
                    )
                )
            }
        }
    }
}
