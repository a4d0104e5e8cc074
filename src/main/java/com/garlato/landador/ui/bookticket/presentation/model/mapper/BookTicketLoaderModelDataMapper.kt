/*
 * Maps the result of a ticket load from domain to presentation form. A missing success flag is
 * treated as false and a missing transaction id as an empty string.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookTicketLoaderModel

import javax.inject.Inject

class BookTicketLoaderModelDataMapper @Inject constructor() :
    BaseDataMapper<BookTicketLoaderDomain, BookTicketLoaderModel>() {

    /**
     * As a result, an unknown outcome shows up as a failure.
     */
    public override fun transform(entity: BookTicketLoaderDomain): BookTicketLoaderModel =
        BookTicketLoaderModel(
            entity.isSuccessful ?: false,
            entity.transactionId ?: ""
        )
}
