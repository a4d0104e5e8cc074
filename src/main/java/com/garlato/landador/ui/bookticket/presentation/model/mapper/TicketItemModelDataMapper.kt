/*
 * Copies a ticket item's five fields from domain to presentation with no defaults.
 * TicketModelDataMapper injects this mapper and hands it a ticket's item list.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.TicketItemDomain
import com.garlato.landador.ui.bookticket.presentation.model.TicketItemModel

import javax.inject.Inject

class TicketItemModelDataMapper @Inject constructor() :
    BaseDataMapper<TicketItemDomain, TicketItemModel>() {
    public override fun transform(entity: TicketItemDomain): TicketItemModel =
        TicketItemModel(
            type = entity.type,
            title = entity.title,
            description = entity.description,
            remainingTickets = entity.remainingTickets,
            expiringDate = entity.expiringDate
        )
}
