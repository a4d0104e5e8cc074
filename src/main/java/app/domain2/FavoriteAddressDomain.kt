/*
 * Immutable record of a saved address, keeping road name and house number apart.
 */
package app.domain2

data class FavoriteAddressDomain(
    val id: String,
    val name: String,
    val houseNumber: Int,
    val roadName: String,
    val postalCode: String,
    val city: String,
    val type: String
)
