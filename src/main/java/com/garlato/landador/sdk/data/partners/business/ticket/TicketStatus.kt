/*
 * Lists the states a ticket can be in, with UNKNOWN as the fallback.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

enum class TicketStatus {
    ACTIVE,
    BEFORE_VP,
    CANCELLED,
    EXPIRED,
    LIVE,
    REFUNDED,
    USED,
    UNKNOWN;

    companion object {
        /**
         * Compares against each constant's toString, which is its name unless overridden, so
         * "active" or any unmatched text gives UNKNOWN.
         */
        fun fromString(ticketStatusStr: String): TicketStatus {
            return TicketStatus.values()
                .find { fareType -> fareType.toString() == ticketStatusStr }
                ?: TicketStatus.UNKNOWN
        }
    }
}
