/*
 * Classifies a ticket's fare; fromString needs the exact, case-sensitive constant name, so "pass"
 * or any other text maps to UNKNOWN instead of throwing.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

enum class TicketFareType {
    TICKET,
    PASS,
    UNKNOWN;

    companion object {
        fun fromString(fareTypeStr: String): TicketFareType {
            return TicketFareType.values()
                .find { fareType -> fareType.name == fareTypeStr }
                ?: TicketFareType.UNKNOWN
        }
    }
}
