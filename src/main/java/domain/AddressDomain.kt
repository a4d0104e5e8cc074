/*
 * Immutable value holding an address's id, label and postal parts.
 */
package domain

data class AddressDomain(
        val id: String,
        val label: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String
)
