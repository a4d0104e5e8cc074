/*
 * Pairs a currency code with an amount held as a Double, which is zero by default.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

data class TicketPrice(val currencyCode: String = "", val amount: Double = 0.0)
