/*
 * Immutable value pairing an address's coordinates with its id and label.
 */
package app.domain

data class AddressDomain(
    val coord: Coordinates,
    val id: String,
    val label: String
)
