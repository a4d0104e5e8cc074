/*
 * Builds a TicketDomain from card content: a null serial number becomes "", the ticket list comes
 * from extractTicketList, and a null personalization flag counts as false.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.core.extension.extractTicketList
import com.garlato.landador.ui.bookticket.domain.TicketDomain
import javax.inject.Inject

class TicketDomainDataMapper @Inject constructor() :
        BaseDataMapper<CardContent, TicketDomain>() {

    override fun transform(entity: CardContent): TicketDomain {
        return TicketDomain(
                entity.serialNumber ?: "",
                entity.extractTicketList(),
                entity.isPersonalized?: false)
    }
}
