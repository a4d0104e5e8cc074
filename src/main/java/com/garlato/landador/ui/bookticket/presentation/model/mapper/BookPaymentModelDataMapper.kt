/*
 * Turns a payment domain object into its presentation model, using an empty string when the
 * loading session id or url is missing.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookPaymentModel

import javax.inject.Inject

class BookPaymentModelDataMapper @Inject constructor() :
    BaseDataMapper<BookPaymentDomain, BookPaymentModel>() {

    /**
     * Positional arguments: session id first, then url.
     */
    public override fun transform(entity: BookPaymentDomain): BookPaymentModel =
        BookPaymentModel(
            entity.loadingSessionId ?: "",
            entity.url ?: ""
        )
}
