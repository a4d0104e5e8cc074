/*
 * Splits JustRide wallet contents into available and used tickets, mapping each ticket through
 * TicketMapperJustRide.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.belsavik.justride.sdk.models.wallet.WalletContents
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WalletMapperJustRide @Inject constructor(
    private val ticketMapperJustRide: TicketMapperJustRide
) : BaseDataMapper<WalletContents, Wallet>() {

    override fun transform(entity: WalletContents) = entity
        .let {
            Wallet(
                availableTickets = ticketMapperJustRide.transform(it.active + it.inactive + it.notYetValid),
                usedTickets = ticketMapperJustRide.transform(it.finalState)
            )
        }
}
