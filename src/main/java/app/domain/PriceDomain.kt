/*
 * Pairs an amount with a currency string; a Float cannot store every decimal amount exactly.
 */
package app.domain

data class PriceDomain(val value: Float, val currency: String)
