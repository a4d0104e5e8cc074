/*
 * Builds a Ticket from a JustRide TicketSummary, copying ids, names and dates. Fare type and
 * status strings are parsed into enums, and the price is converted from minor units.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.Ticket
import com.garlato.landador.sdk.data.partners.business.ticket.TicketFareType
import com.garlato.landador.sdk.data.partners.business.ticket.TicketPrice
import com.garlato.landador.sdk.data.partners.business.ticket.TicketStatus
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TicketMapperJustRide @Inject constructor() : BaseDataMapper<TicketSummary, Ticket>() {

    override fun transform(entity: TicketSummary) = entity
        .let {
            Ticket(
                ticketId = it.ticketId,
                fareType = TicketFareType.fromString(it.fareType),
                productName = it.productName,
                purchasedDate = it.purchasedDate,
                status = TicketStatus.fromString(it.state),
                expectedFinalisationDate = it.expectedFinalisationDate,
                activationStartDate = it.activationStartDate,
                price = TicketPrice(
                    currencyCode = it.price.currencyCode,
                    amount = it.price.amount.toInt() / 100.0
                )
            )
        }
}
