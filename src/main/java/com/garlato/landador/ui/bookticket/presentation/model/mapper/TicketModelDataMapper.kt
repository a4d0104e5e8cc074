package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.TicketDomain
import com.garlato.landador.ui.bookticket.presentation.model.TicketModel

import javax.inject.Inject

class TicketModelDataMapper @Inject constructor(
    private val ticketItemModelDataMapper: TicketItemModelDataMapper) :
    BaseDataMapper<TicketDomain, TicketModel>() {

    /**
     * Ticket items go through the injected item mapper, and a null result becomes an empty list.
     * The domain's personalized flag is kept.
     */
    public override fun transform(entity: TicketDomain): TicketModel =
        TicketModel(
            cardNumber = entity.cardNumber,
            tickets = ticketItemModelDataMapper.transform(entity.tickets) ?: emptyList(),
            personalized = entity.personalized
        )
}
