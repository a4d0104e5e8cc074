/*
 * Converts a basket domain object into its presentation model, replacing each missing field with
 * an empty string or zero so the mapper never hands null to the model.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookBasketDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel

import javax.inject.Inject

class BookBasketModelDataMapper @Inject constructor() :
    BaseDataMapper<BookBasketDomain, BookBasketModel>() {

    /**
     * Arguments are positional, so their order must match the model constructor: id, label, price,
     * quantity, currency.
     */
    public override fun transform(entity: BookBasketDomain): BookBasketModel =
        BookBasketModel(
            entity.id ?: "",
            entity.label ?: "",
            entity.price ?: 0.0F,
            entity.quantity ?: 0,
            entity.currency ?: ""
        )
}
