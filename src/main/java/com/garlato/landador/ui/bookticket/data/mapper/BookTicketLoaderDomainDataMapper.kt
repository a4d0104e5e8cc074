/*
 * Passes a CardProduct's success flag and transaction id unchanged into BookTicketLoaderDomain; no
 * other field of the card product is mapped.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain
import javax.inject.Inject

class BookTicketLoaderDomainDataMapper @Inject constructor() :
        BaseDataMapper<CardProduct, BookTicketLoaderDomain>() {

    override fun transform(entity: CardProduct): BookTicketLoaderDomain {
        return BookTicketLoaderDomain(
                entity.isSuccessful,
                entity.transactionId
        )
    }
}
