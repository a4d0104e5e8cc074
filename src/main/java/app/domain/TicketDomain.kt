/*
 * Value type for a priced ticket. The price is a Float, and hasProblem defaults to false.
 */
package app.domain

data class TicketDomain(
    val currency: String,
    val hasProblem: Boolean = false,
    val id: String,
    val name: String,
    val price: Float,
    val productId: String
)
