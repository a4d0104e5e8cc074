/*
 * Describes one purchased ticket; an unset fare type and status default to UNKNOWN rather than
 * null, while the dates and price may be null.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

import java.util.Date

data class Ticket(
    val ticketId: String? = null,
    val fareType: TicketFareType = TicketFareType.UNKNOWN,
    val productName: String? = null,
    val purchasedDate: Date? = null,
    val status: TicketStatus = TicketStatus.UNKNOWN,
    val expectedFinalisationDate: Date? = null,
    val activationStartDate: Date? = null,
    val price: TicketPrice? = null
)
