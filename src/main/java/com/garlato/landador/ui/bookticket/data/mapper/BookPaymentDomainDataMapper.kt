/*
 * Keeps only the loading session id and the payment URL of a Purchasing in BookPaymentDomain; no
 * other field is carried over.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import javax.inject.Inject

class BookPaymentDomainDataMapper @Inject constructor() :
        BaseDataMapper<Purchasing, BookPaymentDomain>() {
    override fun transform(entity: Purchasing): BookPaymentDomain {
        return BookPaymentDomain(
                entity.loadingSessionId,
                entity.url)
    }
}
